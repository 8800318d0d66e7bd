/*
 * Keeps undo and redo history for dragged points and switches the undo and redo icons between
 * enabled and disabled looks. Each stack lists point indexes, and each map holds the saved
 * positions for an index, used last-in first-out. A caller pops an index with undo or redo, then
 * passes it to takeUndoPoint or takeRedoPoint for the position; taking from one side records that
 * position on the other. Redo also needs a non-zero redoCount, which the caller raises and lowers.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.TintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UndoRedoManager {
    /**
     * Redo is only allowed while this is non-zero; every recordPoint call with undo false resets
     * it to 0.
     */
    private int redoCount = 0;
    public ImageView redoView;
    public ImageView undoView;
    /**
     * true tints one icon black or grey; false switches between separate enabled and disabled
     * drawables.
     */
    private boolean tintEnabled;
    public List<Integer> undoStack = new ArrayList<>();
    /**
     * Maps an index to the positions saved for it, newest last; an index appears in undoStack once
     * per saved position.
     */
    public Map<Integer, List<Point>> undoPoints = new HashMap<>();
    public List<Integer> redoStack = new ArrayList<>();
    /**
     * Same layout as undoPoints, for the redo side.
     */
    public Map<Integer, List<Point>> redoPoints = new HashMap<>();

    public UndoRedoManager(ImageView redoView, ImageView undoView, boolean tintEnabled) {
        this.redoView = redoView;
        this.undoView = undoView;
        this.tintEnabled = tintEnabled;
    }

    /**
     * Setting a view also resets its icon to disabled, whatever history exists.
     */
    public final void setRedoView(ImageView redoView) {
        this.redoView = redoView;
        this.updateRedoIcon(false);
    }

    public final void setUndoView(ImageView undoView) {
        this.undoView = undoView;
        this.updateUndoIcon(false);
    }

    private void updateRedoIcon(boolean enabled) {
        if (tintEnabled) {
            this.redoView.setImageDrawable(TintUtils.getTintedDrawable(this.redoView.getContext(), R.drawable
                    .icon_makeup_redo, enabled ? Color.BLACK : ContextCompat.getColor(this.redoView.getContext(), R
                    .color.text_grey)));
        } else {
            this.redoView.setImageResource(enabled ? R.drawable.icon_makeup_redo : R.drawable
                    .icon_makeup_redo_unable);
        }
    }

    private void updateUndoIcon(boolean enabled) {
        if (tintEnabled) {
            this.undoView.setImageDrawable(TintUtils.getTintedDrawable(this.undoView.getContext(), R.drawable
                    .icon_makeup_undo, enabled ? Color.BLACK : ContextCompat.getColor(this.undoView.getContext(), R
                    .color.text_grey)));
        } else {
            this.undoView.setImageResource(enabled ? R.drawable.icon_makeup_undo : R.drawable
                    .icon_makeup_undo_unable);
        }
    }

    /**
     * Pushes index onto the undo stack and appends point to that index's list; the Point is stored
     * as given, not copied.
     */
    public final void addPoint(int index, Point point) {
        this.undoStack.add(index);
        List<Point> list = this.undoPoints.get(index);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(point);
        // Any push enables the undo icon.
        this.updateUndoIcon(true);

        this.undoPoints.put(index, list);
    }

    /**
     * With undo true (from takeUndoPoint) the index goes on the end of redoStack. With undo false
     * (a new edit) it goes to the front and redoCount drops to 0.
     */
    public final void recordPoint(int index, Point point, boolean undo) {
        List<Point> list = this.redoPoints.get(index);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!undo) {
            this.redoCount = 0;
        }
        if (undo) {
            this.redoStack.add(index);
        } else {
            this.redoStack.add(0, index);
        }
        list.add(point);
        // After a new edit redoCount is 0, so the redo icon shows disabled even though an entry
        // was added.
        this.updateRedoIcon(redoCount != 0);

        this.redoPoints.put(index, list);
    }

    /**
     * Returns the newest index, or -1 when empty, and disables the icon when it takes the last
     * entry; the position list is left for takeUndoPoint.
     */
    public final int undo() {
        int index = -1;
        boolean empty = this.undoStack == null || this.undoStack.size() == 0;
        if (!empty) {
            if (this.undoStack.size() == 1) {
                this.updateUndoIcon(false);
            }
            index = this.undoStack.remove(this.undoStack.size() - 1);
        }
        return index;
    }

    public final int redo() {
        int index = -1;
        boolean empty = redoStack == null || redoStack.size() == 0;
        // Both an entry and a non-zero redoCount are needed: after a new edit redo returns -1
        // until incrementRedoCount has been called.
        if (!empty && redoCount != 0) {
            if (redoStack.size() == 1) {
                this.updateRedoIcon(false);
            }

            index = redoStack.remove(redoStack.size() - 1);
        }
        return index;
    }

    /**
     * The icon is enabled only if the count is non-zero after the increase; going from -1 to 0
     * leaves it as it was.
     */
    public final void incrementRedoCount() {
        this.redoCount++;
        if (this.redoCount != 0) {
            this.updateRedoIcon(true);
        }
    }

    /**
     * Reaching exactly 0 disables the redo icon.
     */
    public final void decrementRedoCount() {
        this.redoCount--;
        if (this.redoCount == 0) {
            this.updateRedoIcon(false);
        }
    }

    /**
     * Returns the newest saved position for index, or null for -1 or an empty list. A copy of it
     * is also pushed to the redo side with undo true.
     */
    public final Point takeUndoPoint(int index) {
        Point point = null;
        if (index != -1) {
            List<Point> list = this.undoPoints.get(index);
            if (list != null && list.size() > 0 && (point = list.remove(list.size() - 1)) != null) {
                // 撤销记录点的变化
                this.recordPoint(index, new Point(point.x, point.y), true);
            }
        }
        return point;
    }

    /**
     * Mirror of takeUndoPoint: a copy of the taken position goes back to the undo side through
     * addPoint, which also enables the undo icon.
     */
    public final Point takeRedoPoint(int index) {
        Point point = null;
        if (index != -1) {
            List<Point> list = this.redoPoints.get(index);
            if (list != null && list.size() > 0 && (point = list.remove(list.size() - 1)) != null) {
                this.addPoint(index, new Point(point.x, point.y));
            }
        }
        return point;
    }
}
