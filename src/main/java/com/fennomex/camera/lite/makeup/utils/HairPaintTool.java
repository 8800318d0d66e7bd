package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.GlowPathDrawer;
import com.fennomex.camera.lite.makeup.internal.view.MakeupView;
import com.fennomex.camera.lite.makeup.internal.view.ZoomAdjustImageView;

import java.util.List;

/**
 * Paints hair strokes live onto the displayed bitmap, then on stroke end re-renders every recorded
 * stroke over a copy of sourceBitmap.
 */
public final class HairPaintTool {
    // --- Brush configuration ---
    public Paint brushPaint;    // main brush Paint
    public boolean eraseMode = false;
    public int brushColor = Color.parseColor("#1A1106"); // default deep brown
    public int brushStrength = 100;

    // Told whether hair painting is in progress
    public MakeupView makeupView;
    public Bitmap sourceBitmap;

    // All strokes painted so far, redrawn over the source bitmap
    public List<BrushStroke> strokes; // list of strokes

    // The ZoomAdjustImageView showing the image being painted
    public ZoomAdjustImageView imageView;

    float lastPointX, lastPointY;
    float currentX, currentY;
    float scale;
    Path currentPath;

    /**
     * Only the Paint and view are set here; makeupView, sourceBitmap and strokes may stay null,
     * and each use below checks for that.
     */
    public HairPaintTool(ZoomAdjustImageView imageView) {
        this.brushPaint = new Paint();
        this.imageView = imageView;
    }

    // Set the brush width from a size level
    public void setBrushSize(int progress) {
        // Width grows 7 px per level from 15, e.g. level 5 gives 50.
        brushPaint.setStrokeWidth(15 + progress * 7);
    }

    // Hook up the touch listener to handle drawing on the bitmap
    public void attachMoveListener() {
        imageView.setMoveListener(new ZoomAdjustImageView.MoveListener() {
            @Override
            public void onTouchDown(float transX, float transY, float viewScale, float touchX, float touchY) {
                // Tell the makeup view that hair painting is in progress

                if (makeupView != null) {
                    makeupView.setHairAdjustIng(true);
                }

                float drawX = transX + touchX / viewScale;
                float drawY = transY + touchY / viewScale;
                lastPointX = drawX;
                lastPointY = drawY;
                // The zoom at stroke start; onMove ignores points once the view's scale differs,
                // so zooming mid-stroke adds no segments.
                scale = viewScale;

                // Start a new path
                currentPath = new Path();
                currentPath.moveTo(lastPointX, lastPointY);
            }

            @Override
            public boolean onTouchMove(float viewScale, float transX, float transY,
                                  float touchX, float touchY,
                                  float dx, float dy) {
                if (scale != imageView.getScale()) return false;
                // Null until the first onMoveStart.
                if (currentPath == null) return false;

                // Compute the new point
                currentX = transX + touchX / viewScale;
                currentY = transY + touchY / viewScale;

                // Add a curve segment
                currentPath.quadTo(lastPointX, lastPointY, currentX, currentY);

                // Draw the path on the bitmap
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // Canvas needs the displayed bitmap to be mutable; strokes are drawn straight into
                // it.
                Canvas canvas = new Canvas(bitmap);

                if (brushPaint != null) {
                    // The whole path is redrawn on every move, not only the new segment.
                    canvas.drawPath(currentPath, brushPaint);
                }

                // Update the last point
                lastPointX = currentX;
                lastPointY = currentY;

                // Update the view
                imageView.setImageBitmap(bitmap);
                return true;
            }

            @Override
            public void onTouchUp(float transX, float transY, float viewScale, float touchX, float touchY) {

                if (makeupView != null) {
                    makeupView.setHairAdjustIng(false);
                }

                // Record the stroke and redraw all strokes over the source bitmap
                if (currentPath != null && brushPaint != null) {
                    // Stored as a copy so the recorded stroke holds its own Path.
                    BrushStroke brushStroke = new BrushStroke(new Path(currentPath),
                            eraseMode, brushPaint.getStrokeWidth());
                    if (strokes != null) {
                        strokes.add(brushStroke);

                        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            try {
                                // Rebuilding from the untouched source discards the live preview
                                // drawn in onMove.
                                Bitmap workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                Canvas canvas = new Canvas(workingBitmap);
                                GlowPathDrawer.drawGlowPath(canvas, FaceMakeupRenderer.facePath,
                                        brushColor, brushStrength, strokes);
                                imageView.setImageBitmap(workingBitmap);
                            } catch ( OutOfMemoryError e) {
                                // The stroke stays recorded and the view keeps showing the live
                                // preview.
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    public static final class BrushStroke {
        public Path path;
        public boolean eraseMode;
        public float strokeWidth;

        public BrushStroke(Path path, boolean eraseMode, float strokeWidth) {
            this.path = path;
            this.eraseMode = eraseMode;
            this.strokeWidth = strokeWidth;
        }
    }

}
