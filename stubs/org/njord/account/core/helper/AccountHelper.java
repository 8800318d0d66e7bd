// Stand-in for the Njord account SDK's login-state helper. There is no account service here, so
// nobody is ever signed in.
package org.njord.account.core.helper;

import android.content.Context;

public class AccountHelper {
    public static boolean isLoggedIn(Context context) {
        return false;
    }
}
