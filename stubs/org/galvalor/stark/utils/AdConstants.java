package org.galvalor.stark.utils;

// Stand-in for the ad SDK's AdConstants.
public final class AdConstants {

    public enum AdType {
        TYPE_NATIVE
    }
}
