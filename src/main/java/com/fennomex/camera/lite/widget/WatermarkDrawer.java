package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws the watermark over an image rectangle (the bounds). Its place is kept relative to the
 * bounds, so it stays on the same spot of the photo in views of other sizes; position and
 * quality are its left and top in the bounds' coordinates.
 */
public class WatermarkDrawer {
    /**
     * Watermark width as a part of the image width.
     */
    private static final float WIDTH_PART = 0.35f;
    private static final float MARGIN_PART = 0.03f;

    public int position;
    public int quality;
    private Bitmap mark;
    private final Rect bounds = new Rect();
    private float leftPart = -1;
    private float topPart;
    private boolean moved;
    private int corner;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint();

    public WatermarkDrawer(Context context) {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(context == null ? 2 : 2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A new watermark goes to the corner its style names (0 bottom left, 1 bottom right, 2 top
     * left, 3 top right) unless the user has moved the watermark.
     */
    public void setWaterMark(Bitmap bitmap, int corner) {
        mark = bitmap;
        this.corner = corner;
        updatePosition();
    }

    public void setBounds(Rect rect) {
        bounds.set(rect);
        updatePosition();
    }

    /**
     * Puts the watermark at x, y of the image rectangle rect (of another view).
     */
    public void setPosition(int x, int y, Rect rect) {
        if (rect != null && rect.width() > 0 && rect.height() > 0) {
            leftPart = (x - rect.left) / (float) rect.width();
            topPart = (y - rect.top) / (float) rect.height();
            moved = true;
            updatePosition();
        }
    }

    public RectF getRect() {
        if (mark == null || leftPart < 0) {
            return new RectF();
        }
        float width = bounds.width() * WIDTH_PART;
        float height = width * mark.getHeight() / mark.getWidth();
        return new RectF(position, quality, position + width, quality + height);
    }

    public boolean contains(int x, int y) {
        return getRect().contains(x, y);
    }

    public void moveBy(float dx, float dy) {
        if (bounds.width() > 0 && bounds.height() > 0) {
            RectF rect = getRect();
            leftPart = Math.max(0, Math.min(1 - rect.width() / bounds.width(), leftPart + dx / bounds.width()));
            topPart = Math.max(0, Math.min(1 - rect.height() / bounds.height(), topPart + dy / bounds.height()));
            moved = true;
            updatePosition();
        }
    }

    public void draw(Canvas canvas, boolean editMode) {
        if (mark == null || mark.isRecycled() || leftPart < 0) {
            return;
        }
        RectF rect = getRect();
        canvas.drawBitmap(mark, null, rect, paint);
        if (editMode) {
            canvas.drawRect(rect, framePaint);
        }
    }

    private void updatePosition() {
        if (!moved && mark != null && bounds.width() > 0 && bounds.height() > 0) {
            float height = WIDTH_PART * mark.getHeight() / mark.getWidth() * bounds.width() / bounds.height();
            leftPart = corner == 1 || corner == 3 ? 1 - MARGIN_PART - WIDTH_PART : MARGIN_PART;
            topPart = corner >= 2 ? MARGIN_PART : 1 - MARGIN_PART - height;
        }
        position = (int) (bounds.left + leftPart * bounds.width());
        quality = (int) (bounds.top + topPart * bounds.height());
    }
}
