// Stand-in for the Njord account SDK's login manager (Facebook type 3, Google type 2). There is no
// sign-in service here: every login starts and then fails.
package org.njord.account.core.login;

import android.app.Activity;
import android.content.Intent;

import org.njord.account.core.exception.AccountException;

public class LoginManager {
    private final int type;

    private LoginManager(int type) {
        this.type = type;
    }

    public void login(LoginCallback callback) {
        callback.onStart(type);
        callback.onFailure(type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
    }

    public static class Factory {
        public static LoginManager create(Activity activity, int type) throws AccountException {
            return new LoginManager(type);
        }
    }
}
