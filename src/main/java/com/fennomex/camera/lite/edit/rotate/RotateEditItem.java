/*
 * Turns the photo by quarter turns or mirrors it, each option building a matrix and redrawing from
 * result, so steps stack: left then flip gives a turned mirror image. transform creates a new
 * bitmap through the matrix, so a 4000 by 3000 photo comes out 3000 by 4000 after a quarter turn;
 * running out of memory ends in onEditFailed.
 */
package com.fennomex.camera.lite.edit.rotate;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.ToolEditPage;

/**
 * Turns the photo by quarter turns and flips it left to right.
 */
public final class RotateEditItem extends ToolEditPage {

    @Override
    protected void createOptions() {
        addOption(R.string.rotate_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // A negative angle turns the photo counterclockwise on screen.
                matrix.setRotate(-90);
                transform(matrix);
            }
        });
        addOption(R.string.rotate_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                transform(matrix);
            }
        });
        addOption(R.string.rotate_flip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // Mirrors left to right; createBitmap moves the flipped pixels back into view.
                matrix.setScale(-1, 1);
                transform(matrix);
            }
        });
    }

    private void transform(Matrix matrix) {
        try {
            // Built from result, the bitmap last shown, with filtering on.
            showResult(Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true));
        } catch (OutOfMemoryError e) {
            onEditFailed();
        }
    }

    @Override
    public int getMenuId() {
        return 14;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_rotate;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_rotate;
    }
}
