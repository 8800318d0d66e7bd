/*
 * Fills the lip ring with one colour: the outer lip path from FaceShapePaths, minus the closed
 * polygon through mouth points 60 to 67, so the open mouth stays unpainted. The point list needs
 * at least 68 entries.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/**
 * Fills the lips (outer contour 48-59 less the mouth opening 60-67) with a colour.
 */
final class LipRenderer {
    static void drawLips(Context context, Canvas canvas, List<Point> points, int color, int intensity) {
        Path lips = new Path();
        FaceShapePaths.buildOuterLipPath(points, lips);
        Path mouth = new Path();
        mouth.moveTo(points.get(60).x, points.get(60).y);
        for (int i = 61; i < 68; i++) {
            mouth.lineTo(points.get(i).x, points.get(i).y);
        }
        mouth.close();
        lips.op(mouth, Path.Op.DIFFERENCE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Calling setAlpha after setColor makes the intensity replace the colour's own alpha.
        paint.setAlpha(intensity);
        canvas.drawPath(lips, paint);
    }
}
