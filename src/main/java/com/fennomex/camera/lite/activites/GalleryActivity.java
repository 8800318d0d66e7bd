package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The gallery timeline: shows how it was opened.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.plain_screen_text)).setText(getString(R.string.app_gallery_name)
                + "\nfrom_source: " + intent.getStringExtra("from_source")
                + "\nisFromHome: " + intent.getBooleanExtra("isFromHome", false)
                + "\nisFromHomeEdit: " + intent.getBooleanExtra("isFromHomeEdit", false)
                + "\nEnableCameraIcon: " + intent.getBooleanExtra("EnableCameraIcon", true)
                + "\nEnableLongPress: " + intent.getBooleanExtra("EnableLongPress", false)
                + "\nmIsShowLauncherPromotion: " + intent.getBooleanExtra("mIsShowLauncherPromotion", false)
                + "\nEDIT_MODE: " + intent.getIntExtra("EDIT_MODE", -1)
                + "\nonlyForAddSticker: " + intent.getBooleanExtra("onlyForAddSticker", false)
                + "\nisFromNewPhotoNotification: " + intent.getBooleanExtra("isFromNewPhotoNotification", false));
    }
}
