/*
 * Takes the largest square that fits in the bitmap, centred and shifted by the offsets, and draws
 * it scaled into a size x size square at the canvas origin. With a style, the kept half is drawn
 * as is. The same image is then drawn flipped about the square's middle line and clipped to that
 * half in flipped coordinates, so it fills the other half. Callers set bitmap, style and offsets
 * directly and must call setSize with a positive size before draw.
 */
package com.fennomex.camera.lite.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a square part of the photo into a square of the given size, one half reflected onto the
 * other by the chosen style (none: the plain square).
 */
public class MirrorDrawer {
    Bitmap bitmap;
    MirrorStyle style;
    /**
     * Offset of the square part from the photo's centre, in photo pixels.
     */
    float offsetX;
    float offsetY;
    private int size;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setSize(int size) {
        this.size = size;
    }

    public void draw(Canvas canvas) {
        if (bitmap == null || size <= 0) {
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Offsets are clamped so the source square stays inside the bitmap, and written back so
        // drags past an edge do not build up. Example: 400x300 gives side 300 and offsetX within
        // -50 to 50.
        offsetX = Math.max(-(bitmap.getWidth() - side) / 2f, Math.min((bitmap.getWidth() - side) / 2f, offsetX));
        offsetY = Math.max(-(bitmap.getHeight() - side) / 2f, Math.min((bitmap.getHeight() - side) / 2f, offsetY));
        int left = (int) ((bitmap.getWidth() - side) / 2f + offsetX);
        int top = (int) ((bitmap.getHeight() - side) / 2f + offsetY);
        Rect src = new Rect(left, top, left + side, top + side);
        Rect dst = new Rect(0, 0, size, size);
        if (style == null) {
            canvas.drawBitmap(bitmap, src, dst, paint);
            return;
        }
        Rect kept;
        switch (style) {
            case LEFT:
                kept = new Rect(0, 0, size / 2, size);
                break;
            case RIGHT:
                kept = new Rect(size / 2, 0, size, size);
                break;
            case TOP:
                kept = new Rect(0, 0, size, size / 2);
                break;
            // Covers BOTTOM: the lower half is kept.
            default:
                kept = new Rect(0, size / 2, size, size);
                break;
        }
        canvas.save();
        canvas.clipRect(kept);
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
        canvas.save();
        if (style == MirrorStyle.LEFT || style == MirrorStyle.RIGHT) {
            // Mirrors about the line x = size/2. The clip that follows is applied in flipped
            // coordinates, so the kept half's reflection lands on the opposite half.
            canvas.scale(-1, 1, size / 2f, 0);
        } else {
            canvas.scale(1, -1, 0, size / 2f);
        }
        canvas.clipRect(kept);
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }
}
