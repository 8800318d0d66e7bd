/*
 * Turns a list of integer landmark points, read at fixed indices, into android.graphics.Path
 * shapes for the face outline, eyes, lips and brows. Some builders append to a Path the caller
 * passes in, while buildFaceMaskPath, buildPolygonPath and buildEyebrowPath create and return
 * their own. buildFaceMaskPath combines the others: it traces the face polygon, adds a circle
 * above index 27, and on API 19 and up cuts out the lip, eye and brow shapes. No method checks the
 * list size, so a list shorter than the highest index read makes List.get throw.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class FaceShapePaths {

    /**
     * Appends a cubic from the current point to p1 whose first control point is p0 itself. The
     * second control point is p0 moved a third of the segment length horizontally toward p1, and
     * the same amount up when upward is set or down otherwise. For p0=(0,0) and p1=(30,40) the
     * length is 50 and amp is about 16.67, giving a second control point of (17,-16) when upward.
     * The caller must already be at p0 for the curve to join the path.
     */
    private static void addCurveSegment(Path path, Point p0, Point p1, boolean upward) {
        double dx = p0.x - p1.x;
        double dy = p0.y - p1.y;
        double amp = Math.sqrt(dx * dx + dy * dy) / 3.0;

        Point pp = new Point();
        if (p0.x > p1.x) {
            pp.x = (int) (p0.x - amp + 0.5);
        } else {
            pp.x = (int) (p0.x + amp + 0.5);
        }

        if (upward) {
            pp.y = (int) (p0.y - amp);
        } else {
            pp.y = (int) (p0.y + amp);
        }
        path.cubicTo(p0.x, p0.y, pp.x, pp.y, p1.x, p1.y);
    }

    /**
     * Rewinds the path, then joins lip points 0 to 7 with bulging cubics and 7 to 10 with flatter
     * quads, and returns to point 0 through point 11. The contour is left unclosed.
     */
    public static void buildOuterLipPath(List<Point> landmarks, Path path) {
        // Landmarks 48..59 outline the outer lip.
        List<Point> outerLip = new ArrayList<>();
        for (int i = 48; i < 60; i++) {
            outerLip.add(landmarks.get(i));
        }

        path.rewind();

        path.moveTo(outerLip.get(0).x, outerLip.get(0).y);

        addCurveSegment(path, outerLip.get(0), outerLip.get(1), true);
        addCurveSegment(path, outerLip.get(1), outerLip.get(2), true);
        addCurveSegment(path, outerLip.get(2), outerLip.get(3), true);
        addCurveSegment(path, outerLip.get(3), outerLip.get(4), false);
        addCurveSegment(path, outerLip.get(4), outerLip.get(5), true);
        addCurveSegment(path, outerLip.get(5), outerLip.get(6), false);
        addCurveSegment(path, outerLip.get(6), outerLip.get(7), false);

        // Each quad's control point sits halfway across in x at the end point's y, so the curve
        // arrives at each point horizontally.
        path.quadTo((outerLip.get(7).x + outerLip.get(8).x) / 2f, outerLip.get(8).y, outerLip.get(8).x, outerLip.get(8).y);
        path.quadTo((outerLip.get(8).x + outerLip.get(9).x) / 2f, outerLip.get(9).y, outerLip.get(9).x, outerLip.get(9).y);
        path.quadTo((outerLip.get(9).x + outerLip.get(10).x) / 2f, outerLip.get(10).y, outerLip.get(10).x, outerLip.get(10).y);
        path.cubicTo(outerLip.get(10).x, outerLip.get(10).y, outerLip.get(11).x, outerLip.get(11).y, outerLip.get(0).x, outerLip.get(0).y);
    }

    /**
     * Builds a closed lens shape between corner points 36 and 39. The upper arc bends through the
     * raised midpoint of 37 and 38, and the lower arc through the lowered midpoint of 40 and 41.
     * buildRightEyeShape does the same with points 42 to 47.
     */
    public static void buildLeftEyeShape(List<Point> landmarks, Path path) {
        path.moveTo(landmarks.get(36).x, landmarks.get(36).y);
        Point pMim1 = offsetMidpoint(landmarks.get(37), landmarks.get(38), true);
        Point pMim2 = offsetMidpoint(landmarks.get(40), landmarks.get(41), false);

        path.quadTo(pMim1.x, pMim1.y, landmarks.get(39).x, landmarks.get(39).y);
        path.quadTo(pMim2.x, pMim2.y, landmarks.get(36).x, landmarks.get(36).y);
        path.close();
    }

    public static void buildRightEyeShape(List<Point> landmarks, Path path) {
        path.moveTo(landmarks.get(42).x, landmarks.get(42).y);
        Point pMim1 = offsetMidpoint(landmarks.get(43), landmarks.get(44), true);
        Point pMim2 = offsetMidpoint(landmarks.get(46), landmarks.get(47), false);

        path.quadTo(pMim1.x, pMim1.y, landmarks.get(45).x, landmarks.get(45).y);
        path.quadTo(pMim2.x, pMim2.y, landmarks.get(42).x, landmarks.get(42).y);
        path.close();
    }


    public static void buildLeftEyeContour(List<Point> landmarks, Path path) {
        path.moveTo(landmarks.get(36).x, landmarks.get(36).y);
        // The first lineTo repeats the moveTo point, so the polygon runs through 36 to 41 and is
        // closed back to 36.
        for (int i = 36; i < 42; i++) {
            path.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        path.close();
    }

    public static Point midpoint(Point p1, Point p2) {
        return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    /**
     * Takes the midpoint with integer division, then shifts it vertically by half the horizontal
     * gap. For (10,20) and (30,24) the midpoint is (20,22) and the shift is 10, giving (20,12)
     * upward or (20,32) downward.
     */
    private static Point offsetMidpoint(Point p1, Point p2, boolean upward) {
        int cx = (p1.x + p2.x) / 2;
        int cy = (p1.y + p2.y) / 2;

        return new Point(cx, upward ? cy - Math.abs(p1.x - p2.x) / 2 : cy + Math.abs(p1.x - p2.x) / 2);
    }

    public static void buildRightEyeContour(List<Point> landmarks, Path path) {
        path.moveTo(landmarks.get(42).x, landmarks.get(42).y);
        for (int i = 42; i < 48; i++) {
            path.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        path.close();
    }

    /**
     * Traces points 8 through 16, then 27 to 30, and returns to 8 without calling close.
     */
    public static void buildFaceOutlinePath(List<Point> landmarks, Path outline) {
        outline.moveTo(landmarks.get(8).x, landmarks.get(8).y);
        for (int i = 8; i < 17; i++) {
            outline.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        outline.lineTo(landmarks.get(17 + 10).x, landmarks.get(17 + 10).y);
        outline.lineTo(landmarks.get(17 + 11).x, landmarks.get(17 + 11).y);
        outline.lineTo(landmarks.get(17 + 12).x, landmarks.get(17 + 12).y);
        outline.lineTo(landmarks.get(17 + 13).x, landmarks.get(17 + 13).y);
        outline.lineTo(landmarks.get(8).x, landmarks.get(8).y);
    }


    public static Path buildFaceMaskPath(List<Point> landmarks) {
        Path facialPath = new Path();
        facialPath.moveTo(landmarks.get(0).x, landmarks.get(0).y);
        // Points 1 to 7 are shifted 5 px left and points 8 to 16 are shifted 5 px right; point 0
        // keeps its position.
        for (int i = 1; i < 8; i++) {
            facialPath.lineTo(landmarks.get(i).x - 5, landmarks.get(i).y);
        }
        for (int i = 8; i < 17; i++) {
            facialPath.lineTo(landmarks.get(i).x + 5, landmarks.get(i).y);
        }

        // Returns along indices 26 down to 17, so close() joins index 17 back to index 0.
        for (int i = 17 + 9; i >= 17; i--) {
            facialPath.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        facialPath.close();

        Path foreHead = new Path();

        RectF rectF = new RectF();
        facialPath.computeBounds(rectF, true);

        // The circle's radius is half the polygon width. A 200 px wide face gives a radius of 100,
        // centered 35 px above index 27 on API 19 and up. addCircle starts its own closed contour,
        // so the moveTo adds no drawn edge.
        float radius = rectF.width() / 2;
        foreHead.moveTo(rectF.left + radius, rectF.top);
        if (Build.VERSION.SDK_INT >= 19) {
            foreHead.addCircle(landmarks.get(17 + 10).x, landmarks.get(17 + 10).y - 0.35f * radius, radius, Path.Direction.CCW);
        } else {
            foreHead.addCircle(landmarks.get(17 + 10).x, landmarks.get(17 + 10).y, radius, Path.Direction.CCW);
        }
        facialPath.addPath(foreHead);

        Path outerLip = new Path();
        buildOuterLipPath(landmarks, outerLip);

        Path leftEye = new Path();
        buildLeftEyeShape(landmarks, leftEye);

        Path rightEye = new Path();
        buildRightEyeShape(landmarks, rightEye);

        // Path.op exists only from API 19, so on older devices the lips, eyes and brows stay
        // inside the mask.
        if (Build.VERSION.SDK_INT >= 19) {
            facialPath.op(outerLip, Path.Op.DIFFERENCE);

            facialPath.op(leftEye, Path.Op.DIFFERENCE);
            facialPath.op(rightEye, Path.Op.DIFFERENCE);

            facialPath.op(buildEyebrowPath(landmarks, true), Path.Op.DIFFERENCE);
            facialPath.op(buildEyebrowPath(landmarks, false), Path.Op.DIFFERENCE);
        }
        return facialPath;
    }

    /**
     * The first point is reached by both moveTo and the first lineTo. An empty list throws on
     * get(0).
     */
    public static Path buildPolygonPath(List<Point> pointList) {
        Path path = new Path();
        path.moveTo(pointList.get(0).x, pointList.get(0).y);
        for (Point p : pointList) {
            path.lineTo(p.x, p.y);
        }
        path.close();
        return path;
    }

    /**
     * Uses the same polygon as buildFaceMaskPath but without the 5 px shifts, the forehead circle
     * or the cut-outs, and returns only its exact bounds.
     */
    public static RectF computeFaceBounds(List<Point> landmarks) {
        Path facialPath = new Path();
        facialPath.moveTo(landmarks.get(0).x, landmarks.get(0).y);
        for (int i = 1; i < 8; i++) {
            facialPath.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        for (int i = 8; i < 17; i++) {
            facialPath.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }

        for (int i = 17 + 9; i >= 17; i--) {
            facialPath.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        facialPath.close();
        RectF rectF = new RectF();
        facialPath.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * When flag is true it traces indices 17 to 21; when false it traces 22 to 26. Each outline is
     * closed.
     */
    private static Path buildEyebrowPath(List<Point> landmarks, boolean flag) {
        Path path = new Path();
        int w = 17;
        int h = 22;
        if (!flag) {
            w = 22;
            h = 27;
        }
        path.moveTo(landmarks.get(w).x, landmarks.get(w).y);
        for (int i = w; i < h; i++) {
            path.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }
        path.close();
        return path;
    }


    /**
     * Traces points 0 through 8, then 30 down to 27, and returns to 0 without calling close.
     */
    public static void buildFaceHalfPath(List<Point> landmarks, Path facialPath) {
        facialPath.moveTo(landmarks.get(0).x, landmarks.get(0).y);
        for (int i = 0; i < 9; i++) {
            facialPath.lineTo(landmarks.get(i).x, landmarks.get(i).y);
        }

        facialPath.lineTo(landmarks.get(17 + 13).x, landmarks.get(17 + 13).y);
        facialPath.lineTo(landmarks.get(17 + 12).x, landmarks.get(17 + 12).y);
        facialPath.lineTo(landmarks.get(17 + 11).x, landmarks.get(17 + 11).y);
        facialPath.lineTo(landmarks.get(17 + 10).x, landmarks.get(17 + 10).y);
        facialPath.lineTo(landmarks.get(0).x, landmarks.get(0).y);
    }
}
