// Stand-in for the Njord account SDK's login screen. There is no sign-in service here: the screen
// reports the login as cancelled and closes.
package org.njord.account.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.njord.account.core.data.NjordAccountReceiver;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent(NjordAccountReceiver.ACTION_CANCEL).setPackage(getPackageName()));
        finish();
    }
}
