package org.galvalor.stark.reward.common;

// Stand-in for the reward SDK's Preconditions.
public final class Preconditions {

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
