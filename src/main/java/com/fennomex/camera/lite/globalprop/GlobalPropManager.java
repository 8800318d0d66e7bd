package com.fennomex.camera.lite.globalprop;

/**
 * Holds the one GlobalProp of the app; it is created on first use.
 */
public final class GlobalPropManager {
    private static final GlobalPropManager instance = new GlobalPropManager();

    public GlobalProp globalProp;

    public static GlobalPropManager getInstance() {
        return instance;
    }
}
