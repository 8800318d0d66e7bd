package org.galvalor.stark.interstitial.comb;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the interstitial SDK's CombAdConfig: the ad units to try, each with its timeout.
public class CombAdConfig {
    public final Map<String, Long> adUnits;
    public final CombAdOptions options;

    CombAdConfig(Builder builder) {
        adUnits = new LinkedHashMap<>(builder.adUnits);
        options = builder.options;
    }

    public static class Builder {
        final Map<String, Long> adUnits = new LinkedHashMap<>();
        public CombAdOptions options;

        public Builder addAdUnit(String adUnitId, long timeout) {
            adUnits.put(adUnitId, timeout);
            return this;
        }

        public CombAdConfig build() {
            return new CombAdConfig(this);
        }
    }
}
