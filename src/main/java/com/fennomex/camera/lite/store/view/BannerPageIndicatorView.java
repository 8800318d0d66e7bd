/*
 * Draws count dots centred across the view, each sized from the view height. setPages stores the
 * count and the current index and asks for a redraw.
 */
package com.fennomex.camera.lite.store.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per banner, the current one filled white.
 */
public class BannerPageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public BannerPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        // Dots have radius h/4 and centres 4r apart, so the row spans (4·count−2)·r. For example,
        // height 40, width 200 and three dots give r=10, a row 100 wide, and centres at 60, 100
        // and 140.
        float start = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
