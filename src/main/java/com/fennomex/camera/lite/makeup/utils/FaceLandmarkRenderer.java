package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennomex.camera.lite.makeup.internal.FaceShapePaths;
import com.fennomex.camera.lite.makeup.internal.FaceStickerRenderer;
import com.fennomex.camera.lite.makeup.internal.MakeupType;

import java.util.List;

public final class FaceLandmarkRenderer implements PointEditor {
    private List<Point> points;
    // Drawing Paints and colors
    private Paint pointPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint regionPaint = new Paint();
    private int[] colors = new int[] { Color.WHITE, Color.WHITE, Color.WHITE };
    private int selectedColor = Color.WHITE;
    private float scale = 1.0f;
    boolean showInnerLip = false;

    private float brushRadius;

    public FaceLandmarkRenderer(List<Point> points) {
        setPoints(points);
    }

    /**
     * Appends seven points to the given list itself, so it must arrive with exactly 78 landmarks
     * for the fixed indices 78-84 used below to line up. Calling it again on the same list appends
     * another seven after the first set.
     */
    public void setPoints(List<Point> points) {
        this.points = points;

        // Build eye contour points based on the face's landmarks
        Path leftEye = new Path();
        FaceShapePaths.buildLeftEyeContour(this.points, leftEye);
        RectF bounds = new RectF();
        leftEye.computeBounds(bounds, true);
        // Centre of the eye's bounding box, rounded by adding 0.5 before the int cast. brushRadius
        // comes from the left eye only, e.g. an eye 80 px wide gives 20.
        Point leftIris = new Point((int) (bounds.left + bounds.width() / 2 + 0.5),
                                   (int) (bounds.top + bounds.height() / 2 + 0.5));
        // Use eye width for a contact-like brush radius
        brushRadius = bounds.width() * 0.25f;

        Path rightEye = new Path();
        FaceShapePaths.buildRightEyeContour(this.points, rightEye);
        bounds.setEmpty();
        rightEye.computeBounds(bounds, true);
        Point rightIris = new Point((int) (bounds.left + bounds.width() / 2 + 0.5),
                                   (int) (bounds.top + bounds.height() / 2 + 0.5));
        // Iris centres become indices 78 (left) and 79 (right).
        this.points.add(leftIris);
        this.points.add(rightIris);

        // Build a face half-path to get a position for the first blush point
        Path faceHalf = new Path();
        FaceShapePaths.buildFaceHalfPath(this.points, faceHalf);
        bounds.setEmpty();
        faceHalf.computeBounds(bounds, true);
        // Both blush points sit 100 px above their box centre, e.g. a box from y 200 with height
        // 400 gives y 300.
        Point blushcontact = new Point((int) (bounds.left + bounds.width() / 2 + 0.5),
                                       (int) (bounds.top + bounds.height() / 2 - 100 + 0.5));
        // Build a face outline path to get a position for the second blush point
        Path faceOutline = new Path();
        FaceShapePaths.buildFaceOutlinePath(this.points, faceOutline);
        bounds.setEmpty();
        faceOutline.computeBounds(bounds, true);
        Point faceCenter = new Point((int) (bounds.left + bounds.width() / 2 + 0.5),
                                     (int) (bounds.top + bounds.height() / 2 - 100 + 0.5));
        // These become indices 80 and 81.
        this.points.add(blushcontact);
        this.points.add(faceCenter);

        // faceBounds is a shared static computed only when null, so a later face reuses whatever
        // bounds it already holds.
        if (FaceStickerRenderer.faceBounds == null) {
            FaceStickerRenderer.faceBounds = FaceShapePaths.computeFaceBounds(this.points);
        }
        // Add the corners of the face bounds
        this. points.add(new Point((int) (FaceStickerRenderer.faceBounds.left + 0.5f),
                                       (int) (FaceStickerRenderer.faceBounds.top + 0.5f)));
        // Corners become 82 (left, top) and 83 (right, bottom), rounded like the other points.
        this.points.add(new Point((int) (FaceStickerRenderer.faceBounds.right + 0.5f),
                                       (int) (FaceStickerRenderer.faceBounds.bottom + 0.5f)));

        // Add the centre point of the hair box spanned by the two corner points
        updateHairPoint(true);

        // Set drawing paint properties
        pointPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths take scale as it is now; a later setScale changes point radii at draw time
        // but not these widths until setPoints runs again.
        linePaint.setStrokeWidth(2 * scale);
        linePaint.setColor(Color.WHITE);
        regionPaint.setAntiAlias(true);
        regionPaint.setStyle(Paint.Style.FILL);
        regionPaint.setStrokeWidth(5 * scale);
    }

    @Override
    public void setScale(float rateScale) {
        // Values above 1 are halved, e.g. 3 gives 1.5; 1 or less is kept as is.
        this.scale = rateScale > 1 ? rateScale / 2 : rateScale;
    }

    /**
     * Updates or adds the hair box centre point based on the top-left and bottom-right hair box points.
     * If 'isAdd' is true, a new point is inserted; otherwise the existing point at index 84 is modified.
     *
     * @param isAdd Whether to add a new point instead of modifying the existing one.
     */
    private void updateHairPoint(boolean isAdd) {
        Point topLeft = points.get(82);
        Point bottomRight = points.get(83);
        // Assumes 83 lies below and right of 82. Integer division happens before the 0.5 is added,
        // e.g. x from 100 to 301 gives 100 + 100 = 200.
        int newX = (int) (topLeft.x + Math.abs(bottomRight.x - topLeft.x) / 2 + 0.5f);
        int newY = (int) (topLeft.y + Math.abs(bottomRight.y - topLeft.y) / 2 + 0.5f);
        Point newHair = new Point(newX, newY);
        if (isAdd) {
            points.add(newHair);
        } else {
            // Called from draw, so 84 always follows the corners and any position set on it
            // directly is replaced.
            points.set(84, newHair);
        }
    }

    /**
     * Finds the nearest editable point to the given (x, y) within a threshold based on the type.
     * If no point is within the threshold, returns -1.
     *
     * @param x    The x-coordinate of the touch.
     * @param y    The y-coordinate of the touch.
     * @param type The makeup type to check (affects which points are considered).
     * @return The index of the nearest editable point, or -1 if none are found.
     */
    @Override
    public int findNearestPoint(float x, float y, String type) {
        // A touch 50 px away or farther matches nothing, since a match needs a strictly smaller
        // distance.
        final double threshold = 50;
        int nearest = -1;
        // Shared across the groups below, so with AUTO the closest point over all groups wins and
        // ties stay with the earlier group. type must not be null.
        double minDistance = threshold;

        // Eye region points (36-47)
        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.EYE_DOUBLELID.pType)
            || type.equals(MakeupType.EYE_SHADOW.pType)
            || type.equals(MakeupType.EYE_LASH.pType)
            || type.equals(MakeupType.EYE_LINE.pType)) {
            for (int i = 36; i <= 47; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
        }

        // Face outline points (0-16)
        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.FOUNDAION.pType)) {
            for (int i = 0; i <= 16; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
        }

        // Eyebrow points (17-26)
        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.EYE_BROW.pType)) {
            for (int i = 17; i <= 21; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
            for (int i = 22; i <= 26; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
        }

        // Lip points (48-65)
        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.LIP.pType)) {
            // Covers the inner lip points 60-65 whether or not showInnerLip is set.
            for (int i = 48; i <= 65; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
        }

        // Hair points (82-83 corners, 84 center)
        if (type.equals(MakeupType.HAIR.pType)) {
            // Check the two corner points first
            for (int i = 82; i <= 83; i++) {
                Point p = points.get(i);
                double d = distanceTo(p, x, y);
                if (d < minDistance) {
                    nearest = i;
                    minDistance = d;
                }
            }
            // If no corner selected, check the center
            if (nearest == -1) {
                // If no corner is within 50 px, any touch inside the box, measured as half-width
                // and half-height around 84, selects the centre.
                Point center = points.get(84);
                int halfWidth = Math.abs(points.get(83).x - points.get(82).x) / 2;
                int halfHeight = Math.abs(points.get(83).y - points.get(82).y) / 2;
                if (Math.abs(center.x - x) <= halfWidth && Math.abs(center.y - y) <= halfHeight) {
                    nearest = 84;
                }
            }
        }

        // Blush points (80, 81)
        if (type.equals(MakeupType.BLUSH.pType)) {
            // Blush uses its own threshold widened by the brush radius and ignores the shared
            // minimum.
            double blushThreshold = brushRadius + 50;
            for (int i = 80; i <= 81; i++) {
                // Guards against a list that never received the appended points.
                if (i < points.size()) {
                    Point p = points.get(i);
                    double d = distanceTo(p, x, y);
                    if (d < blushThreshold) {
                        nearest = i;
                        blushThreshold = d;
                    }
                }
            }
        }

        // Eye contact points (78, 79)
        if (type.equals(MakeupType.EYE_CONTACT.pType)) {
            Point p80 = points.get(79);
            Point p79 = points.get(78);
            double d80 = distanceTo(p80, x, y);
            // Both iris points match at 50 px inclusive; 78 replaces 79 only when strictly closer,
            // so ties go to 79.
            if (d80 <= 50) {
                nearest = 79;
            }
            double d79 = distanceTo(p79, x, y);
            if (d79 <= 50) {
                if (nearest != -1 && d79 < d80) {
                    nearest = 78;
                } else if (nearest == -1) {
                    nearest = 78;
                }
            }
        }

        return nearest;
    }

    /**
     * Helper method to compute distance from a point (p) to (x, y).
     */
    private static double distanceTo(Point p, float x, float y) {
        // Differences are computed in float before the square root.
        return Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
    }

    @Override
    public Bitmap copyBitmap(Bitmap src) {
        Bitmap result = src;
        try {
            // On OutOfMemoryError the source itself is returned, so callers cannot count on a
            // separate mutable copy.
            result = src.copy(Bitmap.Config.ARGB_8888, true);
        } catch ( OutOfMemoryError e) {
            System.gc();
        }
        return result;
    }

    /**
     * Draws the editable points on the given Canvas according to the makeup type.
     * The currentIndex highlights the currently selected point.
     */
    @Override
    public void draw(Canvas canvas, int currentIndex, String type) {

        // Eye region drawing (36-47)
        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.EYE_DOUBLELID.pType)
            || type.equals(MakeupType.EYE_SHADOW.pType)
            || type.equals(MakeupType.EYE_LASH.pType)
            || type.equals(MakeupType.EYE_LINE.pType)) {
            for (int i = 36; i <= 47; i++) {
                drawColoredPoint(selectedColor, canvas, i, currentIndex);
            }
        }

        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.FOUNDAION.pType)) {
            // Face outline drawing (0-16)
            for (int i = 0; i <= 16; i++) {
                drawColoredPoint(selectedColor, canvas, i, currentIndex);
            }
        }

        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.EYE_BROW.pType)) {
            // Eyebrow drawing (17-26)
            for (int i = 17; i <= 21; i++) {
                drawColoredPoint(selectedColor, canvas, i, currentIndex);
            }
            for (int i = 22; i <= 26; i++) {
                drawColoredPoint(selectedColor, canvas, i, currentIndex);
            }
        }

        if (type.equals(MakeupType.AUTO.pType)
            || type.equals(MakeupType.LIP.pType)) {
            // Lip drawing (48-59 or 48-65 if showInnerLip)
            if (showInnerLip) {
                for (int i = 48; i <= 65; i++) {
                    drawColoredPoint(selectedColor, canvas, i, currentIndex);
                }
            } else {
                // Without showInnerLip only the outer lip points 48-59 are drawn.
                for (int i = 48; i <= 59; i++) {
                    drawColoredPoint(selectedColor, canvas, i, currentIndex);
                }
            }
        }

        if (type.equals(MakeupType.BLUSH.pType)) {
            drawPointRange(canvas, 80, 81);
        }

        if (type.equals(MakeupType.EYE_CONTACT.pType)) {
            drawPointRange(canvas, 78, 79);
        }

        // Hair drawing
        if (type.equals(MakeupType.HAIR.pType)) {
            // Nothing is drawn for hair until faceBounds is set.
            if (FaceStickerRenderer.faceBounds != null) {
                updateHairPoint(false);
                regionPaint.setColor(Color.WHITE);
                // drawLine ignores regionPaint's FILL style and uses its 5 * scale stroke width.
                canvas.drawLine(points.get(82).x, points.get(82).y, points.get(83).x, points.get(82).y, regionPaint);
                canvas.drawLine(points.get(83).x, points.get(82).y, points.get(83).x, points.get(83).y, regionPaint);
                canvas.drawLine(points.get(83).x, points.get(83).y, points.get(82).x, points.get(83).y, regionPaint);
                canvas.drawLine(points.get(82).x, points.get(83).y, points.get(82).x, points.get(82).y, regionPaint);

                if (currentIndex == 84) {
                    regionPaint.setColor(Color.BLUE);
                    // Half-transparent overlay, blue when the box centre is selected.
                    regionPaint.setAlpha(127);
                } else {
                    regionPaint.setColor(Color.BLACK);
                    regionPaint.setAlpha(127);
                }
                Rect rect = new Rect(points.get(82).x, points.get(82).y, points.get(83).x, points.get(83).y);
                rect.inset(3, 3);
                canvas.drawRect(rect, regionPaint);

                for (int i = 82; i <= 83; i++) {
                    drawSizedPoint(selectedColor, canvas, i, currentIndex, true);
                }
            }
        }
    }

    /**
     * Draws a range of points [start..end], each with a cross and a circle of the brush radius.
     */
    private void drawPointRange(Canvas canvas, int start, int end) {
        for (int j = start; j <= end; j++) {
            // The bound check lets drawing run before the appended points exist.
            if (j < points.size()) {
                Point pt = points.get(j);
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(pt.x, pt.y, 4 * scale, pointPaint);
                linePaint.setColor(Color.RED);
                canvas.drawLine(pt.x - 10, pt.y, pt.x + 10, pt.y, linePaint);
                canvas.drawLine(pt.x, pt.y - 10, pt.x, pt.y + 10, linePaint);
                // The outline circle uses brushRadius unscaled, unlike the point dot.
                canvas.drawCircle(pt.x, pt.y, brushRadius, linePaint);
            }
        }
    }

    /**
     * Draws an individual point (e.g. lip, eye, eyebrow) in certain color if selected.
     */
    private void drawColoredPoint(int selectedColor, Canvas canvas, int index, int currentIndex) {
        drawSizedPoint(selectedColor, canvas, index, currentIndex, false);
    }

    /**
     * Draws a point with either a larger or smaller radius if it is selected.
     *
     * @param currentColor   Color to use if this point is selected.
     * @param canvas         The Canvas to draw onto.
     * @param index          Index of the point in 'points'.
     * @param currentIndex   Index of the currently selected point.
     * @param scaleProperty  If true, use bigger radius for this point.
     */
    private void drawSizedPoint(int currentColor, Canvas canvas, int index, int currentIndex, boolean scaleProperty) {
        Point p = points.get(index);
        if (currentIndex == index) {
            // Highlight the currently selected point
            pointPaint.setColor(currentColor);
            // At scale 1.5 the radii are 36 or 27 when selected, 27 or 9 otherwise.
            canvas.drawCircle(p.x, p.y, scaleProperty ? 24 * scale : 18 * scale, pointPaint);
        } else {
            // Non-selected point
            pointPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, scaleProperty ? 18 * scale : 6 * scale, pointPaint);
        }
    }
}
