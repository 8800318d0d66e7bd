package com.fennomex.camera.lite.activites;

import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * Where a photo is chosen for a feature: "from_source" names the caller, "fromType" (1 makeup, 2 art
 * filter) or "function_type" (the home features) the feature.
 */
public class PhotoChooser extends BaseActivity {
    int fromType;
    int functionType;
    String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_chooser);
        fromType = getIntent().getIntExtra("fromType", 0);
        functionType = getIntent().getIntExtra("function_type", 0);
        fromSource = getIntent().getStringExtra("from_source");
        ((TextView) findViewById(R.id.tvSource)).setText(fromSource);
    }
}
