/*
 * Draws the seven COLORS as equal cells across the width, with the selected cell's colour filling
 * its cell and the others inset. A finger lift picks the cell under it, redraws the bar and passes
 * that colour to the listener.
 */
package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches; a tap picks one (selectedIndex -1: none picked).
 */
public class ColorPickerBar extends View {

    public interface ColorListener {
        void onColorPicked(int color);
    }

    public static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    public int selectedIndex = -1;
    public ColorListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the bar at least 40 dp tall.
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            // Unselected swatches shrink by a sixth of a cell on every side; with -1, no index
            // matches, so all of them are inset.
            float inset = i == selectedIndex ? 0 : cell / 6;
            canvas.drawRect(i * cell + inset, inset, (i + 1) * cell - inset, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Finds the cell index from the touch x. With a width of 700, x=250 gives 250·7/700 =
            // 2.5, which becomes 2, the third colour. The clamp covers a lift outside the view,
            // where x falls below 0 or past the width.
            selectedIndex = Math.max(0, Math.min(COLORS.length - 1, (int) (event.getX() * COLORS.length / getWidth())));
            invalidate();
            if (listener != null) {
                listener.onColorPicked(COLORS[selectedIndex]);
            }
        }
        // Always consumes the event, so the UP of every gesture that starts here arrives.
        return true;
    }
}
