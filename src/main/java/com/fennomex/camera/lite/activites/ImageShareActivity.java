/*
 * Shows the launch intent's four extras as labelled lines of text in the shared plain-screen
 * layout.
 */
package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The image share screen: shows the image it was opened with and where from.
 */
public class ImageShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // Absent extras print as "null" for the two strings, 0 for SharingSource and false for
        // IS_SCREENSHOTS.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.plain_screen_text)).setText("imagePath: " + intent.getStringExtra("imagePath")
                + "\nfrom_source: " + intent.getStringExtra("from_source")
                + "\nSharingSource: " + intent.getIntExtra("SharingSource", 0)
                + "\nIS_SCREENSHOTS: " + intent.getBooleanExtra("IS_SCREENSHOTS", false));
    }
}
