package org.galvalor.stark.interstitial.comb;

// Stand-in for the interstitial SDK's CombAdOptions: loading options of an interstitial unit.
public class CombAdOptions {
    public final long delay;
    public final boolean autoReload;
    public final long resetTime;

    CombAdOptions(Builder builder) {
        delay = builder.delay;
        autoReload = builder.autoReload;
        resetTime = builder.resetTime;
    }

    public static class Builder {
        public long delay;
        public boolean autoReload;
        public long resetTime;

        public CombAdOptions build() {
            return new CombAdOptions(this);
        }
    }
}
