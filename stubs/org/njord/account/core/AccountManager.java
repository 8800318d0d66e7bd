// Stand-in for the Njord account SDK's manager: holds the one login-page config.
package org.njord.account.core;

import android.content.Context;

public class AccountManager {
    private static final Config CONFIG = new Config();

    public static Config getConfig(Context context) {
        return CONFIG;
    }

    public static class Config {
        public int loginLayoutId;
        public boolean enabled;
    }
}
