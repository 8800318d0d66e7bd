/*
 * Blurs the current photo by a slider level from 0 to 10, rebuilding the preview from
 * currentBitmap on every change so levels never stack. The slider is put into the tool row once
 * and reset to 0 on each entry; level 0 shows the photo as it is, and a blur that runs out of
 * memory ends in onEditFailed.
 */
package com.fennomex.camera.lite.edit.blur;

import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.ToolEditPage;
import com.fennomex.camera.lite.pip.util.BitmapBlur;

/**
 * Blurs the whole photo as strongly as the slider says (0 keeps it sharp).
 */
public final class BlurEditItem extends ToolEditPage implements SeekBar.OnSeekBarChangeListener {
    private SeekBar strengthBar;

    @Override
    protected void createOptions() {
        strengthBar = new SeekBar(context);
        // Eleven levels; the level itself is passed to BitmapBlur as the strength.
        strengthBar.setMax(10);
        strengthBar.setOnSeekBarChangeListener(this);
        // Half the screen width, so the bar takes the same share of room on any device.
        options.addView(strengthBar, new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onEnter(int menuId, Bitmap bitmap) {
        super.onEnter(menuId, bitmap);
        // setProgress fires onProgressChanged when the value changes, so a bar left at a nonzero
        // level redraws the sharp photo.
        strengthBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            showResult(currentBitmap);
            return;
        }
        // the radius is taken on a copy about 400 px across, so a step blurs alike on any photo
        float scale = Math.min(1f, 400f / Math.max(currentBitmap.getWidth(), currentBitmap.getHeight()));
        // For a 4000 by 3000 photo the scale is 400 / 4000 = 0.1; a photo 300 px across keeps
        // scale 1, since min caps it there.
        try {
            showResult(BitmapBlur.blur(currentBitmap, progress, null, scale));
        } catch (OutOfMemoryError e) {
            onEditFailed();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public int getMenuId() {
        return 7;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_blur;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_blur;
    }
}
