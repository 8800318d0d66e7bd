// Stand-in for com.apusapps.userforum.ui.UserForumPostActivity of the maker's user-forum SDK: the
// screen for posting feedback to the forum, whose server can't be had; it closes at once.
package com.apusapps.userforum.ui;

import android.app.Activity;
import android.os.Bundle;

public class UserForumPostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
