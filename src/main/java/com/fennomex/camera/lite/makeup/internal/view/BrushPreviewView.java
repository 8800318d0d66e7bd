/*
 * Shows a magnified detail of a bitmap. setPreview stores the bitmap and a focus point in bitmap
 * pixels, then invalidates. onDraw then draws the bitmap at twice its size, with the focus point
 * at the centre of a circleSize square. The square's top-left corner sits offsetX and offsetY from
 * the view's own corner.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.util.DensityUtils;

public final class BrushPreviewView extends View {
    private final Path circlePath;
    private final Matrix scaleMatrix;

    private Paint strokePaint;

    private Bitmap bitmap;
    private float focusX;
    private float focusY;
    private int circleSize;
    private int offsetY;
    private int offsetX;

    public BrushPreviewView(Context context) {
        super(context);
        circlePath = new Path();
        scaleMatrix = new Matrix();
        // Sizes are converted from dp to pixels once, so at density 3 the square is 540 px and the
        // offsets are 45 and 150 px.
        circleSize = (int) DensityUtils.dp(CameraApp.getAppContext(),180f);
        offsetX = (int) DensityUtils.dp(CameraApp.getAppContext(),15f);
        offsetY = (int) DensityUtils.dp(CameraApp.getAppContext(),50f);
        // Clipping to a Path is not supported under hardware acceleration on older API levels, so
        // this view draws in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Despite its name, the clip path is a square, not a circle.
        circlePath.addRect(0f,0f,circleSize,circleSize, Path.Direction.CW);
        scaleMatrix.setScale(2f,2f);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);
    }

    public final void setPreview(Bitmap bitmap, float focusX, float focusY) {
        this.bitmap = bitmap;
        this.focusX = focusX;
        this.focusY = focusY;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.translate(offsetX,offsetY);
            canvas.clipPath(circlePath);
            // draw the bitmap at 2x, centred on the focus point
            canvas.translate(circleSize / 2 - focusX * 2, circleSize / 2 - focusY * 2);
            canvas.drawBitmap(bitmap,scaleMatrix,null);
        }
    }

}
