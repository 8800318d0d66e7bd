// Stand-in for the Njord account SDK's login page launcher. There is no login page or account
// service here, so nothing is opened and no login broadcast ever follows.
package org.njord.account.ui.view;

import android.content.Context;

import org.njord.account.ui.data.JumpConfigData;

public class AccountLoginLauncher {
    public static void launch(Context context, JumpConfigData data) {
    }
}
