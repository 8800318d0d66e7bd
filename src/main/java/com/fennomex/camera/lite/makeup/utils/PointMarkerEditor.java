/*
 * PointEditor that draws each point as a small white dot in a blue ring, and the selected point as
 * a translucent red disc with a white center and a white ring. All sizes are multiplied by scale.
 * Hit testing returns the index of the closest point within 30 pixels; both findNearestPoint and
 * draw ignore the guide argument.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

public final class PointMarkerEditor implements PointEditor {
    private List<Point> points;

    /**
     * fillPaint keeps the default FILL style and only strokePaint is set to STROKE; both get a new
     * color for each point.
     */
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    /**
     * Alpha 80 out of 255 keeps the selection disc see-through.
     */
    private int highlightColor = Color.argb(80, 234, 76, 90);
    /**
     * Scales the marker radii only; findNearestPoint uses a fixed 30 pixel limit whatever the
     * scale.
     */
    private float scale = 1;

    public PointMarkerEditor(List<Point> points) {
        this.points = points;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public final int findNearestPoint(float targetX, float targetY, String guide) {
        // 在30像素范围内寻找最近的点
        int count = points.size();
        int hitIndex = -1;
        // The comparison is strict: a point exactly 30 away is missed, and on a tie the earlier
        // index wins.
        double dis = 30;
        for (int i = 0; i < count; i++) {
            Point p = points.get(i);
            // A point at (100,100) and a touch at (118,124) are exactly 30 apart, so that point is
            // missed; a touch at (118,123) is about 29.2 away and hits it.
            double d = Math.sqrt((p.x - targetX) * (p.x - targetX) + (p.y - targetY) * (p.y - targetY));
            if (d < dis) {
                dis = d;
                hitIndex = i;
            }
        }
        return hitIndex;
    }

    @Override
    public final Bitmap copyBitmap(Bitmap sourceBitmap) {
        try {
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        // After an OutOfMemoryError the parameter still holds the source, which is returned, so
        // markers are then drawn on it directly.
        return sourceBitmap;
    }

    @Override
    public final void draw(Canvas canvas, int hitIndex, String guide) {
        for (int i = 0; i < points.size(); i++) {
            int highColor = highlightColor;
            Point p = points.get(i);
            if (hitIndex == i) {
                fillPaint.setColor(highColor);
                // Selected marker: an 18*scale disc, a 2*scale white dot and a 20*scale ring, 40
                // pixels across at scale 1.
                canvas.drawCircle(p.x, p.y, 18 * scale, fillPaint);
                fillPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, 2 * scale, fillPaint);
                strokePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, 20 * scale, strokePaint);
            } else {
                // Other points: a 6*scale white disc inside a 7*scale blue ring.
                fillPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, 6 * scale, fillPaint);
                strokePaint.setColor(0xFF0000FF);
                canvas.drawCircle(p.x, p.y, 7 * scale, strokePaint);
            }
        }
    }
}
