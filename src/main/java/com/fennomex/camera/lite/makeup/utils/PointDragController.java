/*
 * Lets the user drag facial landmark points over a photo shown in a ZoomAdjustImageView. loadData
 * stores the point list, bitmap and tag, builds the editor and the makeup overlay, and registers
 * this object as the view's move listener, so touch callbacks start only after that call. Touch
 * down picks the nearest point. Touch move shifts that point in place in the shared list and
 * redraws. Touch up redraws without a highlight and gives the old and new positions to the
 * UndoRedoManager, when loadUndoRedo has created one. Point 84 carries points 82 and 83 along with
 * it.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.ImageView;

import com.fennomex.camera.lite.makeup.MakeupView2;
import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.view.ZoomAdjustImageView;

import java.util.List;

public final class PointDragController implements ZoomAdjustImageView.MoveListener {
    /**
     * Set from findNearestPoint on touch down, where -1 means no hit, and reset to -1 on each
     * touch up.
     */
    private int selectedIndex;
    /**
     * Copy of the selected point's position before the drag, so later in-place moves leave it
     * unchanged; it goes to the undo side on touch up.
     */
    private Point lastPoint;
    public PointEditor editor;
    public UndoRedoManager undoManager;
    public boolean changed = false;
    /**
     * The same list object is passed to loadData and to both renderers; drags change its Point
     * objects in place.
     */
    public List<Point> points;

    public ZoomAdjustImageView imageView;
    /**
     * Each redraw draws onto the bitmap returned by editor.copyBitmap rather than onto this one
     * directly.
     */
    public Bitmap bitmap;

    // 缩放比例
    public float zoom = 1.0f;
    public float offsetX, offsetY;
    float touchX;
    public FaceMakeupRenderer overlay;
    public Context context;
    public MakeupView2 callback;
    public String tag;

    public PointDragController(ZoomAdjustImageView faceMakeupView) {
        this.imageView = faceMakeupView;
    }

    /**
     * index为84时，82、83两点随之同步移动
     */
    public final void shiftPairedPoints(int index, Point point, Point touchPoint) {
        // Only index 84 has paired points. They move by point minus touchPoint: point (110,200)
        // and touchPoint (100,195) shift points 82 and 83 by (10,5).
        if (index == 84) {
            int dx = point.x - touchPoint.x;
            int dy = point.y - touchPoint.y;
            Point p1 = points.get(82);
            p1.set((int) (p1.x + dx + 0.5), (int) (p1.y + dy + 0.5));
            points.set(82, p1);

            Point p2 = points.get(83);
            p2.set((int) (p2.x + dx + 0.5), (int) (p2.y + dy + 0.5));
            points.set(83, p2);
        }
    }

    /**
     * Rebuilds the shown image: copy the source, paint the makeup for tag, then the markers with
     * hitIndex highlighted (-1 is passed when nothing is selected). It is skipped when the bitmap
     * is null or recycled.
     */
    public final void redraw(int hitIndex) {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            Bitmap bitmap = this.editor.copyBitmap(this.bitmap);

            Canvas canvas = new Canvas(bitmap);
            overlay.drawMakeup(canvas, tag);
            // 保持Point选中
            this.editor.draw(canvas, hitIndex, tag);
            this.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onTouchDown(float translateX, float translateY, float scale, float eventX, float eventY) {
        // 将触摸点换算为图片上的坐标
        float x = eventX / scale + translateX;
        // With scale 2 and translation (50,30), a touch at (200,100) becomes image point (150,80).
        float y = eventY / scale + translateY;
        touchX = x;
        try {
            // The search runs in image coordinates. On a hit the image is redrawn with that point
            // highlighted, and its start position is copied for undo.
            selectedIndex = this.editor.findNearestPoint(x, y, tag);
            if (this.selectedIndex != -1) {
                this.redraw(selectedIndex);
                lastPoint = new Point(points.get(selectedIndex).x, points.get(selectedIndex).y);
            }
        } catch (Exception e) {
            // Exceptions are caught and only lead to a garbage collection request, so a failed
            // touch down reports no error.
            System.gc();
        }
    }

    @Override
    public final boolean onTouchMove(float scale, float translateX, float translateY, float eventX, float eventY, float
            deltaX, float deltaY) {
        // Screen deltas are divided by scale to get movement in the image; at scale 2 a 10 px drag
        // moves the point 5 px.
        deltaX = deltaX / scale;
        deltaY = deltaY / scale;
        if (this.selectedIndex != -1) {
            try {
                Point p = points.get(selectedIndex);
                // Adding 0.5 before the int cast rounds to nearest for non-negative results, e.g.
                // 100 + 2.6 gives 103. The Point is changed in place, so set stores the same
                // object back.
                p.set((int) (p.x + deltaX + 0.5), (int) (p.y + deltaY + 0.5));
                points.set(selectedIndex, p);
                // index为84时，82、83两点同步移动
                if (selectedIndex == 84) {
                    Point p1 = points.get(82);
                    p1.set((int) (p1.x + deltaX + 0.5f), (int) (p1.y + deltaY + 0.5f));
                    points.set(82, p1);

                    Point p2 = points.get(83);
                    p2.set((int) (deltaX + p2.x + 0.5f), (int) (deltaY + p2.y + 0.5f));
                    points.set(83, p2);
                }
                // During a move only the markers are drawn on the copy, without the makeup
                // overlay, which redraw(-1) paints again at touch up.
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    Bitmap bitmap = this.editor.copyBitmap(this.bitmap);
                    Canvas canvas = new Canvas(bitmap);
                    // 需要绘制PointView
                    this.editor.draw(canvas, this.selectedIndex, tag);
                    this.imageView.setImageBitmap(bitmap);
                }
                // true means a point was selected and the update finished; false means nothing was
                // selected or the update threw.
                return true;
            } catch (OutOfMemoryError | Exception e) {
                System.gc();
            }
        }
        return false;
    }

    @Override
    public final void onTouchUp(float translateX, float translateY, float scale, float eventX, float eventY) {
        try {
            // 绘制不显示Point
            redraw(-1);
            // Without loadUndoRedo no history is kept. The position before the drag goes to the
            // undo side and the current one to the redo side; undo false there resets the redo
            // count.
            if (selectedIndex != -1 && undoManager != null) {
                // 选中即添加undoStack
                undoManager.addPoint(selectedIndex, lastPoint);
                undoManager.recordPoint(selectedIndex, this.points.get(selectedIndex), false);
            }
        } catch (Exception e) {
            System.gc();
        }
        // Reset after every touch up, even when the block above threw.
        selectedIndex = -1;
    }

    /**
     * 设置是否绘制内部轮廓
     */
    public final void setDrawMode(boolean showInnerLip) {
        // The flag only reaches a FaceLandmarkRenderer, the editor type loadData creates; the
        // image is redrawn either way.
        if (editor != null && (editor instanceof FaceLandmarkRenderer)) {
            ((FaceLandmarkRenderer) editor).showInnerLip = showInnerLip;
        }
        redraw(-1);
    }

    /**
     * Starts dragging the given points over the bitmap: they are drawn by a landmark editor over
     * the makeup of item tag.
     */
    public final void loadData(Context context, List<Point> points, Bitmap bitmap, String tag) {
        this.context = context;
        this.points = points;
        this.bitmap = bitmap;
        this.tag = tag;
        // Each call builds a new editor and overlay over the same points list and drops the
        // earlier ones.
        this.editor = new FaceLandmarkRenderer(points);
        this.overlay = new FaceMakeupRenderer(context, bitmap, points);
        this.imageView.setMoveListener(this);
        // The first drawing shows the makeup and the markers with nothing selected.
        redraw(-1);
    }

    public final void loadUndoRedo(ImageView redoView, ImageView undoView, boolean tintEnabled) {
        // Replaces any earlier manager and drops its history; drags made before this call are not
        // recorded.
        this.undoManager = new UndoRedoManager(redoView, undoView, tintEnabled);
    }
}
