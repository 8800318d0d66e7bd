// Stand-in for the Njord account SDK's profile screen. There is no account service here, so there
// is no profile to show: the screen closes at once.
package org.njord.account.ui.view;

import android.app.Activity;
import android.os.Bundle;

public class ProfileCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
