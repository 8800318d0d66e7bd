// Stand-in for org.interlaken.common.a.b_2 (obfuscated) of the maker's SDK: l() is the user's
// test group, 1 or 2, picked once per process.
package org.interlaken.common.a;

import java.util.Random;

public final class b_2 {
    private static int group;

    public static synchronized int l() {
        if (group == 0) {
            group = new Random().nextInt(2) + 1;
        }
        return group;
    }
}
