/*
 * Finds six image views by id once inflation ends. Each view gets a click handler that marks it
 * selected, resets the other five and reports the matching entry of SIZES. The views' order in the
 * array links the first view to size 10 and the sixth to size 40.
 */
package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;

/**
 * Six pen sizes; the chosen one shows the selected background.
 */
public class PaintSizeChoiceBar extends LinearLayout {

    public interface SizeListener {
        void onSizeChosen(float size);
    }

    /**
     * Pen sizes by position: entry i goes to the i-th view.
     */
    private static final float[] SIZES = {10, 16, 22, 28, 34, 40};

    public ImageView firstSizeView;
    public ImageView secondSizeView;
    public ImageView thirdSizeView;
    public ImageView fourthSizeView;
    public ImageView fifthSizeView;
    public ImageView sixthSizeView;
    /**
     * Read on each click, so a new value shows from the next pick on.
     */
    public int selectedBgRes = R.drawable.brush_color_tab_circular_selected_bg;
    public SizeListener listener;

    public PaintSizeChoiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here because the children exist only after inflation, so the layout
        // must contain all six ids.
        firstSizeView = findViewById(R.id.brush_size_1);
        secondSizeView = findViewById(R.id.brush_size_2);
        thirdSizeView = findViewById(R.id.brush_size_3);
        fourthSizeView = findViewById(R.id.brush_size_4);
        fifthSizeView = findViewById(R.id.brush_size_5);
        sixthSizeView = findViewById(R.id.brush_size_6);
        final ImageView[] views = {firstSizeView, secondSizeView, thirdSizeView, fourthSizeView, fifthSizeView, sixthSizeView};
        for (int i = 0; i < views.length; i++) {
            // Copied into a final variable so the click handler can use it.
            final int index = i;
            views[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView view : views) {
                        // Every view is reset on each click, so after a pick exactly one view
                        // shows the selected image.
                        view.setImageResource(view == v ? selectedBgRes : R.drawable.brush_color_tab_circular_un_selected_bg_2);
                    }
                    if (listener != null) {
                        listener.onSizeChosen(SIZES[index]);
                    }
                }
            });
        }
    }
}
