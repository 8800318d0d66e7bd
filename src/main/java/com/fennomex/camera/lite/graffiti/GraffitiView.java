/*
 * Keeps strokes as paths in photo pixel coordinates, plus a matrix that fits the photo into the
 * view. Touches are mapped back through the inverse matrix into photo pixels. onDraw maps the
 * photo and strokes forward with the same matrix, and getGraffitiBitmap draws the strokes without
 * it onto a copy of the photo. Strokes move between a drawn list and an undone list, and starting
 * a new stroke empties the undone list. setImageBitmap leaves the matrix unchanged, so initBitmap
 * or a size change has to follow it before touches map correctly.
 */
package com.fennomex.camera.lite.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand drawing over a photo. Strokes are kept in photo pixels, so the result has the photo's
 * size; the eraser paints the original photo back, the mosaic pen paints it in coarse cells.
 */
public class GraffitiView extends View {

    public enum PenType {
        BRUSH, ERASER, MOSAIC
    }

    public enum ShapeType {
        FREEHAND
    }

    /**
     * Told after each change of the strokes (drawn, undone, redone, cleared).
     */
    public interface GraffitiListener {
        void onGraffitiChanged();
    }

    /**
     * Each stroke keeps the paint made when it began, so later changes of pen, size or colour
     * leave drawn strokes as they were.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final GraffitiListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken off by undo, newest last; redo puts back the last one.
     */
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * Photo-to-view mapping; it stays the identity until the view has a size and a photo.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap image;
    /**
     * Cached mosaic of image, built on the first mosaic stroke and dropped when the photo changes.
     */
    private Bitmap mosaic;
    private boolean drawableOutside;
    private PenType pen = PenType.BRUSH;
    private ShapeType shape = ShapeType.FREEHAND;
    private float paintSize = 10;
    private int color;
    private Stroke current;

    public GraffitiView(Context context, GraffitiListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    public void setPen(PenType pen) {
        this.pen = pen;
    }

    public void setShape(ShapeType shape) {
        this.shape = shape;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        mosaic = null;
    }

    /**
     * Fits the photo into the view; strokes are mapped through the inverse of this fit.
     */
    public void initBitmap() {
        matrix.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio: a 2000 × 1000 photo in a 1000 × 1000 view scales by
            // 0.5 to 1000 × 500 and moves down by 250.
            matrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    public void refresh() {
        invalidate();
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        invalidate();
        listener.onGraffitiChanged();
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // Moves the newest stroke across with its path and paint intact, so redo restores it
            // exactly as drawn.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
            listener.onGraffitiChanged();
        }
    }

    public void redo() {
        if (canRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
            listener.onGraffitiChanged();
        }
    }

    public Bitmap getGraffitiBitmap() {
        // Strokes are in photo pixels, so they are drawn onto the copy without the view matrix,
        // and the result has the photo's size.
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return result;
    }

    public void release() {
        strokes.clear();
        undone.clear();
        image = null;
        mosaic = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || shape != ShapeType.FREEHAND) {
            return false;
        }
        Matrix inverse = new Matrix();
        // Maps the touch into photo pixels: with the fit above, view point (500, 500) becomes
        // photo point (1000, 500).
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down event leaves the gesture unhandled, so the view gets
                // none of its later events and no stroke starts.
                if (!drawableOutside && (point[0] < 0 || point[1] < 0
                        || point[0] > image.getWidth() || point[1] > image.getHeight())) {
                    return false;
                }
                // mapRadius(1) is the view length of one photo pixel, the scale that newPaint
                // divides by.
                current = new Stroke(newPaint(matrix.mapRadius(1f)));
                current.path.moveTo(point[0], point[1]);
                strokes.add(current);
                // A new stroke ends the redo history.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            // Up, cancel and every other action end the stroke, so listeners hear of a stroke
            // once, when it ends.
            default:
                if (current != null) {
                    current = null;
                    listener.onGraffitiChanged();
                }
                break;
        }
        invalidate();
        return true;
    }

    private Paint newPaint(float viewScale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // the pen size is in view pixels
        paint.setStrokeWidth(paintSize / (viewScale > 0 ? viewScale : 1f));
        if (pen == PenType.ERASER) {
            // The shader samples the original photo at the same photo coordinates the path uses,
            // so erasing paints the photo back over earlier strokes.
            paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else if (pen == PenType.MOSAIC) {
            paint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(color);
        }
        return paint;
    }

    // The photo in square cells about 1/40 of its longer side, shrunk and blown up unfiltered.
    private Bitmap mosaic() {
        if (mosaic == null) {
            int w = image.getWidth();
            int h = image.getHeight();
            // A 4000 × 3000 photo gives cell 100, a 40 × 30 copy, and 100 × 100 blocks once scaled
            // back; the max(1, …) guards keep tiny photos from reaching a zero size.
            int cell = Math.max(1, Math.max(w, h) / 40);
            // Unfiltered scaling keeps each cell one solid colour instead of blending neighbours.
            Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, w / cell), Math.max(1, h / cell), false);
            mosaic = Bitmap.createScaledBitmap(small, w, h, false);
        }
        return mosaic;
    }
}
