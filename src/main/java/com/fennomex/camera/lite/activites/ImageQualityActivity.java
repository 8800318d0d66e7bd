/*
 * Shows the stored photo quality as the checked radio button. A new choice stores its index and
 * closes the screen, and QUALITY_IDS maps between index and button id both ways.
 */
package com.fennomex.camera.lite.activites;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.util.AppPreferences;

/**
 * Chooses the photo quality: 0 high, 1 standard, 2 low.
 */
public class ImageQualityActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The position of each id is the value saved, so the order of this array is the stored
     * encoding.
     */
    private static final int[] QUALITY_IDS = {R.id.quality_high, R.id.quality_standard, R.id.quality_low};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_quality);
        RadioGroup group = (RadioGroup) findViewById(R.id.quality_group);
        // A stored quality outside 0 to 2 would throw here, because it indexes the array directly.
        group.check(QUALITY_IDS[AppPreferences.getInstance().getPhotoQuality()]);
        // The listener is added after check, so restoring the stored choice neither saves nor
        // finishes.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is mapped back to its index by linear search, and an id not in the array leaves
        // the preference unchanged.
        for (int quality = 0; quality < QUALITY_IDS.length; quality++) {
            if (QUALITY_IDS[quality] == checkedId) {
                AppPreferences.getInstance().setPhotoQuality(quality);
                finish();
            }
        }
    }
}
