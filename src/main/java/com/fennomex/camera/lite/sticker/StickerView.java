/*
 * Keeps an ordered list of stickers drawn in list order, so later stickers paint over earlier
 * ones, and turns touch events into moves and taps. ACTION_DOWN picks the topmost sticker under
 * the finger. ACTION_MOVE shifts it by the finger's step since the previous event, kept within the
 * inset bounds. ACTION_UP treats a gesture that never went beyond a small distance as a tap and
 * passes the touched sticker, or null, to textEditListener. The gesture state lives in fields
 * shared between events, and lastX/lastY are updated after every event.
 */
package com.fennomex.camera.lite.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the photo: a drag moves the sticker under the finger, a tap asks for
 * its text (a tap beside every sticker asks for a new one).
 */
public class StickerView extends View {

    public interface OnTextEditListener {
        void showTextDialog(Sticker sticker);
    }

    public OnTextEditListener textEditListener;
    private final List<Sticker> stickers = new ArrayList<>();
    private boolean showDelete;
    /**
     * Insets in pixels from each edge of the view. At the default of zero, a centre can reach the
     * view's edges.
     */
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;
    private Sticker touched;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Unlike clearStickers, this does not invalidate, so the old stickers stay on screen until the
     * next redraw.
     */
    public void init() {
        stickers.clear();
        touched = null;
    }

    public void clearStickers() {
        stickers.clear();
        invalidate();
    }

    /**
     * A new sticker starts in the middle of the view.
     */
    public void addSticker(Sticker sticker) {
        // getWidth and getHeight are 0 before layout, so a sticker added then starts at (0, 0).
        sticker.centerX = getWidth() / 2f;
        sticker.centerY = getHeight() / 2f;
        stickers.add(sticker);
        invalidate();
    }

    /**
     * Insets of the area that a dragged sticker's centre stays in.
     */
    public void setStickerBounds(int left, int top, int right, int bottom) {
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show at the next draw.
     */
    public List<Sticker> getStickerList() {
        return stickers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Scans from the end because the last sticker is drawn on top; the loop stops at
                // the first hit.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the sum of the x and y distances from the down point. For example, a drift
                // of 6 px in x and 5 px in y totals 11 and counts as a move, so the gesture is no
                // longer a tap. Once set, moved stays true until the next down.
                if (Math.abs(x - downX) + Math.abs(y - downY) > 10) {
                    moved = true;
                }
                if (touched != null) {
                    // Moves by the step since the previous event, then clamps. With width 1000,
                    // boundLeft 50 and boundRight 50, centerX stays within 50..950. min is applied
                    // before max, so if the insets overlap, the left bound wins.
                    touched.centerX = Math.max(boundLeft, Math.min(getWidth() - boundRight, touched.centerX + x - lastX));
                    touched.centerY = Math.max(boundTop, Math.min(getHeight() - boundBottom, touched.centerY + y - lastY));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // touched is null here when the finger missed every sticker, and that null is what
                // the listener receives.
                if (!moved && textEditListener != null) {
                    textEditListener.showTextDialog(touched);
                }
                break;
            default:
                break;
        }
        // Recording the position after every event lets the first MOVE measure its step from the
        // DOWN point.
        lastX = x;
        lastY = y;
        // Consuming every event, including those that miss all stickers, keeps the MOVE and UP
        // events coming to this view.
        return true;
    }
}
