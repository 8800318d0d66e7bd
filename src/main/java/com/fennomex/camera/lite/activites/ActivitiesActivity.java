/*
 * Fills the shared plain-screen layout from the launching intent. Extra "title" replaces the
 * window title only when present, and the text view shows extra "link".
 */
package com.fennomex.camera.lite.activites;

import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * An H5 activity page: shows its title and link.
 */
public class ActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        String title = getIntent().getStringExtra("title");
        // Without a title extra the default title stays, and a missing link shows as empty text.
        if (title != null) {
            setTitle(title);
        }
        ((TextView) findViewById(R.id.plain_screen_text)).setText(getIntent().getStringExtra("link"));
    }
}
