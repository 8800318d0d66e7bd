/*
 * Paints a blurred, filled path into an offscreen layer whose alpha comes from intensity. It then
 * applies optional brush strokes to that layer before the layer is composited back on restore. A
 * null path or a color value of -1 draws nothing.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fennomex.camera.lite.makeup.utils.HairPaintTool;

import java.util.List;

public final class GlowPathDrawer {
    public static void drawGlowPath(Canvas canvas, Path basePath, int color, int intensity, List<HairPaintTool.BrushStroke> autoClip) {
        if (basePath != null && color != -1) {
            Path copy = new Path(basePath);
            // Layer alpha is 80 percent of intensity, rounded: 100 gives 80 and 255 gives 204.
            int val = (int) (intensity * 0.8f + 0.5f);
            drawPathWithLayer(canvas, copy, color, val, autoClip);
        }
    }

    private static void drawPathWithLayer(Canvas canvas, Path path, int color, int intensity,
            List<HairPaintTool.BrushStroke> autoClip) {
        Paint paint = new Paint();
        canvas.saveLayerAlpha(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), intensity,
                31);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // With no strokes, the layer is composited right after the blurred fill.
        if (autoClip == null || autoClip.isEmpty()) {
            canvas.restore();
            return;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeWidth(15.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (HairPaintTool.BrushStroke stroke : autoClip) {
            // Each stroke's own width replaces the 15 px set above.
            paint.setStrokeWidth(stroke.strokeWidth);
            // Erase strokes draw a transparent color with SRC_OUT and no blur, which clears the
            // layer's pixels under the stroke. Other strokes use DST_OVER with blur, so they show
            // only where the layer is still transparent, beneath the glow.
            if (stroke.eraseMode) {
                paint.setColor(Color.TRANSPARENT);
                paint.setMaskFilter(null);
            } else {
                paint.setColor(color);
                paint.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
            }
            paint.setXfermode(stroke.eraseMode ? new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            : new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawPath(stroke.path, paint);
        }
        canvas.restore();
    }
}
