package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The collage screen: shows whether it was opened from home.
 */
public class CollageActivity extends BaseActivity {

    public static Intent createIntent(Context context, boolean fromHome) {
        Intent intent = new Intent(context, CollageActivity.class);
        intent.putExtra("isFromHome", fromHome);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_screen_text)).setText("isFromHome: " + getIntent().getBooleanExtra("isFromHome", false));
    }
}
