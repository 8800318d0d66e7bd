/*
 * Decodes a photo to fit the screen and tints it with a colour handed in by launch(). launch
 * writes three extras and onCreate reads them back under the same key strings, so the keys in both
 * places must stay equal. The tint's alpha comes from the intensity extra and defaults to 100 when
 * that extra is absent.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.DensityUtils;

/**
 * Hair colour adjustment of a photo: shows the photo under the chosen colour.
 */
public class MakeupHairColorAdjustActivity extends AppCompatActivity {
    /**
     * color must be text that Color.parseColor accepts, such as "#RRGGBB". intensity becomes the
     * tint's alpha byte.
     */
    public static void launch(Context context, String photoPath, String color, int intensity) {
        Intent intent = new Intent(context, MakeupHairColorAdjustActivity.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("color", color);
        intent.putExtra("intensity", intensity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup_hair_color);
        ImageView photo = findViewById(R.id.imgPhoto);
        photo.setImageBitmap(BitmapLoader.decodeBitmap(getIntent().getStringExtra("photoPath"),
                DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this), false));
        String color = getIntent().getStringExtra("color");
        // A null or empty colour leaves the photo untinted. Any other text that Color.parseColor
        // cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            int argb = Color.parseColor(color);
            // The intensity replaces the colour's own alpha and is meant to be 0 to 255. For
            // example, "#FF0000" with intensity 100 gives argb(100, 255, 0, 0).
            int alpha = getIntent().getIntExtra("intensity", 100);
            photo.setColorFilter(Color.argb(alpha, Color.red(argb), Color.green(argb), Color.blue(argb)));
        }
    }
}
