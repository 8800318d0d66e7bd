/*
 * Shows the description and path list it was started with. newIntent writes the two extras, and
 * onCreate reads them back under the same keys.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

import java.util.ArrayList;

/**
 * Moments home: shows the description and the paths it was opened with.
 */
public class MomentHomeAct extends BaseActivity {

    /**
     * Both desc and paths may be null. A null list leaves the paths view blank.
     */
    public static Intent newIntent(Context context, String desc, ArrayList<String> paths) {
        Intent intent = new Intent(context, MomentHomeAct.class);
        intent.putExtra("key_default_desc", desc);
        intent.putStringArrayListExtra("key_default_paths", paths);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_home);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("key_default_paths");
        ((TextView) findViewById(R.id.moment_home_desc)).setText(getIntent().getStringExtra("key_default_desc"));
        ((TextView) findViewById(R.id.moment_home_paths)).setText(paths == null ? "" : TextUtils.join("\n", paths));
    }
}
