/*
 * Lets the user warp a photo by dragging a finger over it. setBitmap lays a regular grid of vertex
 * points over the photo in photo pixels, each drag step moves the nearby vertices, and onDraw
 * draws the photo through drawBitmapMesh with those vertices, scaled to fit the view. Touch points
 * are mapped from view to photo coordinates with the inverse of the fit matrix, so the vertices
 * stay in photo space and getResultBitmap can render the same mesh at the photo's own size. Each
 * touch-down stores a copy of the vertex array in history, which undo pops. setBitmap must come
 * before any touch or result call.
 */
package com.fennomex.camera.lite.edit.warp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Warps the photo with the finger: a drag pushes the part of the photo under it along (a mesh
 * over the photo, moved most at the finger and not at all a brush radius away). Undo takes back
 * the last drag; close and OK go to the listener.
 */
public class WarpEditView extends FrameLayout {

    public interface WarpListener {
        void onSave();

        void onClose();
    }

    /**
     * Cells per side of the warp grid: 24 cells give 25 × 25 = 625 vertices, stored as 1250 floats
     * in x,y pairs.
     */
    private static final int MESH = 24;
    /**
     * Brush radius as a part of the photo's shorter side.
     */
    private static final float RADIUS_PART = 0.15f;

    private WarpListener listener;
    private Bitmap bitmap;
    private float[] vertices;
    /**
     * Holds one vertex-array copy per drag, taken at ACTION_DOWN before the drag moves anything;
     * undo restores the newest one, and setBitmap clears the list.
     */
    private final List<float[]> history = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;

    public WarpEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.edit_control_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        findViewById(R.id.edit_control_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave();
            }
        });
        findViewById(R.id.warp_undo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!history.isEmpty()) {
                    // The popped copy becomes the live array itself; it was cloned, so nothing
                    // else refers to it.
                    vertices = history.remove(history.size() - 1);
                    invalidate();
                }
            }
        });
    }

    public void setListener(WarpListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        history.clear();
        vertices = new float[(MESH + 1) * (MESH + 1) * 2];
        int index = 0;
        // Rows are filled top to bottom and left to right, the order drawBitmapMesh reads. For
        // example, a 480-wide photo gets x = 480 * x / 24, so columns fall every 20 px from 0 to
        // 480.
        for (int y = 0; y <= MESH; y++) {
            for (int x = 0; x <= MESH; x++) {
                vertices[index++] = bitmap.getWidth() * x / (float) MESH;
                vertices[index++] = bitmap.getHeight() * y / (float) MESH;
            }
        }
        invalidate();
    }

    /**
     * The warped photo at the photo's own size.
     */
    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The mesh is drawn without the fit matrix, so the vertices keep their photo-pixel places
        // and the output matches the photo's size.
        new Canvas(result).drawBitmapMesh(bitmap, MESH, MESH, vertices, 0, null, 0, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The fit is recomputed on each draw, so it follows the current view size; CENTER keeps
        // the aspect ratio and centers the photo.
        fitBitmap();
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmapMesh(bitmap, MESH, MESH, vertices, 0, null, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fitBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps a touch from view pixels to photo pixels, the space the vertices live
        // in. For example, a photo drawn at 0.5 scale with no offset maps view x 100 to photo x
        // 200.
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            history.add(vertices.clone());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move pushes from the previous point by the step since then; lastX and lastY
            // come from the ACTION_DOWN or the previous move, so a drag is applied as many small
            // steps.
            push(lastX, lastY, point[0] - lastX, point[1] - lastY);
            invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        // Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fitBitmap() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    private void push(float x, float y, float dx, float dy) {
        // For a 1000 × 800 photo the radius is 0.15 × 800 = 120. A vertex 60 px away gets weight
        // 0.5 and moves by 0.25 of the step. A vertex at the finger moves the full step, and one
        // at the radius or beyond stays put.
        float radius = RADIUS_PART * Math.min(bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < vertices.length; i += 2) {
            float distance = (float) Math.hypot(vertices[i] - x, vertices[i + 1] - y);
            if (distance < radius) {
                float weight = (radius - distance) / radius;
                vertices[i] += dx * weight * weight;
                vertices[i + 1] += dy * weight * weight;
            }
        }
    }
}
