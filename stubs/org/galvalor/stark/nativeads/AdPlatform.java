package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's AdPlatform: the native ad sources, by report name.
public enum AdPlatform {
    ATHENE_OFFER("ao"),
    APP_LOVIN_NATIVE("lvn");

    public final String platformName;

    AdPlatform(String platformName) {
        this.platformName = platformName;
    }
}
