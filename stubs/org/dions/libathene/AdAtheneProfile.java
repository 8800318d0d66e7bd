package org.dions.libathene;

import java.util.List;

// Stand-in for the Athene offer library's AdAtheneProfile: the offers of one placement and when they
// were fetched.
public class AdAtheneProfile {
    private static final long EXPIRE_MS = 3600000L;
    public List<AdAtheneInfo> adList;
    public long timestamp;

    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp > EXPIRE_MS;
    }
}
