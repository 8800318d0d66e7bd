// Stand-in for the Njord account SDK's login-state helper. There is no account service here, so
// nobody is ever signed in and there is no account.
package org.njord.account.core.helper;

import android.content.Context;

import org.njord.account.core.model.Account;

public class AccountHelper {
    public static boolean isLoggedIn(Context context) {
        return false;
    }

    public static Account getAccount(Context context) {
        return null;
    }
}
