/*
 * Draws one eye or brow layer per call onto the shared canvas. A box is derived from one side's
 * landmarks. The texture is tinted and masked on an offscreen layer of its own size, then
 * stretched into the box at the given alpha. Right-side layers reuse the texture mirrored about
 * the box centre, and the contact lens is clipped to the eye outline instead.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fennomex.camera.lite.makeup.utils.BitmapLoader;

import java.util.List;

/**
 * Draws the eye and brow layers: each texture is stretched over a box taken from the landmarks
 * of one side (left = points 36-41 and 17-21) and drawn with the intensity (0-255) as alpha.
 */
final class MakeupDrawer {
    private final Context context;
    private final Canvas canvas;
    private final List<Point> points;

    MakeupDrawer(Context context, Canvas canvas, List<Point> points) {
        this.context = context;
        this.canvas = canvas;
        this.points = points;
    }

    void drawEyeWithMask(boolean left, String res, String mask, MakeupConfig.MakeupItem item, int intensity, int sourceType) {
        // The left eye is points 36-41 and the right eye 42-47. The box widens by 30% of the eye
        // width on each side and reaches 2 eye heights above and half a height below: an eye from
        // (200,300) to (300,340) gives (170,220) to (330,360).
        RectF eye = bounds(left ? 36 : 42, 6);
        RectF box = new RectF(eye.left - eye.width() * 0.3f, eye.top - eye.height() * 2f, eye.right + eye.width() * 0.3f, eye.bottom + eye.height() * 0.5f);
        drawTexture(res, sourceType, box, !left, intensity, item.color, mask, null);
    }

    void drawEyeBrow(String res, String color, int intensity, int sourceType, boolean left) {
        RectF brow = bounds(left ? 17 : 22, 5);
        // Negative insets grow the box: a 120×20 brow widens by 12 on each side and by max(20,
        // 18)·0.5 = 10 above and below, ending at 144×40.
        brow.inset(-brow.width() * 0.1f, -Math.max(brow.height(), brow.width() * 0.15f) * 0.5f);
        drawTexture(res, sourceType, brow, !left, intensity, color, null, null);
    }

    void drawEyeLine(boolean left, String res, MakeupConfig.MakeupItem item, int intensity, int sourceType) {
        RectF eye = bounds(left ? 36 : 42, 6);
        eye.inset(-eye.width() * 0.15f, -eye.height() * 0.4f);
        drawTexture(res, sourceType, eye, !left, intensity, item.color, null, null);
    }

    void drawDoubleLid(boolean left, String res, MakeupConfig.MakeupItem item, int intensity, int sourceType) {
        RectF eye = bounds(left ? 36 : 42, 6);
        // Runs from 0.8 eye heights above the eye's top to 0.3 heights below it, across the eye's
        // width.
        RectF lid = new RectF(eye.left, eye.top - eye.height() * 0.8f, eye.right, eye.top + eye.height() * 0.3f);
        drawTexture(res, sourceType, lid, !left, intensity, item.color, null, null);
    }

    /** The lens is a circle at the eye centre whose size grows with smoothness, clipped to the eye. */
    void drawEyeContact(String res, int intensity, boolean left, int sourceType, float smoothness) {
        RectF eye = bounds(left ? 36 : 42, 6);
        // For an eye 100×30 with smoothness 0.5, the radius is max(30, 20)·1.0 = 30.
        float radius = Math.max(eye.height(), eye.width() * 0.2f) * (0.5f + smoothness);
        RectF lens = new RectF(eye.centerX() - radius, eye.centerY() - radius, eye.centerX() + radius, eye.centerY() + radius);
        Path clip = new Path();
        if (left) {
            FaceShapePaths.buildLeftEyeShape(points, clip);
        } else {
            FaceShapePaths.buildRightEyeShape(points, clip);
        }
        // Passes no mirror and no tint; the clip keeps the lens inside the eye outline.
        drawTexture(res, sourceType, lens, false, intensity, null, null, clip);
    }

    private RectF bounds(int first, int count) {
        // Starts as a zero-size rect at the first point and grows by union with the next count-1
        // points.
        RectF rect = new RectF(points.get(first).x, points.get(first).y, points.get(first).x, points.get(first).y);
        for (int i = first + 1; i < first + count; i++) {
            rect.union(points.get(i).x, points.get(i).y);
        }
        return rect;
    }

    private void drawTexture(String res, int sourceType, RectF box, boolean mirror, int alpha, String tint, String mask, Path clip) {
        Bitmap texture = BitmapLoader.loadBitmap(context, res, sourceType);
        // Skips drawing when the texture is missing or the box is under one pixel wide or high.
        if (texture == null || box.width() < 1 || box.height() < 1) {
            return;
        }
        Bitmap layer = Bitmap.createBitmap(texture.getWidth(), texture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (!TextUtils.isEmpty(tint)) {
            // SRC_IN keeps the texture's alpha and paints over its colour with the tint. The tint
            // must be a string that Color.parseColor accepts, or it throws.
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(tint), PorterDuff.Mode.SRC_IN));
        }
        layerCanvas.drawBitmap(texture, 0, 0, paint);
        texture.recycle();
        if (!TextUtils.isEmpty(mask)) {
            Bitmap maskBitmap = BitmapLoader.loadBitmap(context, mask, sourceType);
            if (maskBitmap != null) {
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // DST_IN keeps the layer only where the mask, stretched to the layer's size, is
                // opaque, scaled by the mask's alpha.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                layerCanvas.drawBitmap(maskBitmap, null, new RectF(0, 0, layer.getWidth(), layer.getHeight()), maskPaint);
                maskBitmap.recycle();
            }
        }
        Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        drawPaint.setAlpha(alpha);
        // save and restore stop the clip and the flip from affecting later layers drawn on the
        // same canvas.
        canvas.save();
        if (clip != null) {
            canvas.clipPath(clip);
        }
        if (mirror) {
            // Flipping about the box centre keeps the box in place and mirrors only the drawn
            // image.
            canvas.scale(-1f, 1f, box.centerX(), box.centerY());
        }
        canvas.drawBitmap(layer, null, box, drawPaint);
        canvas.restore();
        layer.recycle();
    }
}
