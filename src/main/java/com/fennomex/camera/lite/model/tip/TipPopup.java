/*
 * Builds and shows a one-off tip popup next to an anchor view. A Builder holds the text, colours,
 * side, arrow and touch settings, and build() wraps it. show() lays out a text view and an
 * optional arrow, measures them, and places a PopupWindow so the tip is centred on the anchor on
 * the chosen side. Any dismissal, by touch or through dismiss(), is passed on to the builder's
 * DismissListener.
 */
package com.fennomex.camera.lite.model.tip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text shown above (Gravity.TOP) or below (Gravity.BOTTOM) an anchor view, centred on it,
 * optionally with an arrow pointing at the anchor.
 */
public class TipPopup {

    public interface DismissListener {
        void onTipDismissed();
    }

    /**
     * The fields are read when show() runs, not when build() does, so changes made in between
     * still take effect. Any gravity other than Gravity.BOTTOM puts the tip above the anchor.
     */
    public static class Builder {
        final Context context;
        public View anchorView;
        public String text;
        public int gravity = Gravity.TOP;
        public int backgroundColor = Color.DKGRAY;
        public int textColor = Color.WHITE;
        public boolean arrowEnabled;
        public boolean dismissOnTouch;
        public DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public TipPopup build() {
            return new TipPopup(this);
        }
    }

    private final Builder builder;
    private PopupWindow window;

    TipPopup(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        int padding = (int) (8 * density);
        textView.setPadding(padding, padding, padding, padding);
        content.addView(textView);
        if (builder.arrowEnabled) {
            // A small rotated square, half hidden behind the text, points at the anchor.
            View arrow = new View(context);
            arrow.setBackgroundColor(builder.backgroundColor);
            arrow.setRotation(45);
            int size = (int) (10 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Below the anchor, the arrow goes first so it sits above the text and points up.
            // Above the anchor, it goes last. The negative margin overlaps half the square with
            // the text, which has the same background colour, so only a triangle sticks out.
            if (builder.gravity == Gravity.BOTTOM) {
                params.bottomMargin = -size / 2;
                content.addView(arrow, 0, params);
            } else {
                params.topMargin = -size / 2;
                content.addView(arrow, params);
            }
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.dismissOnTouch) {
            window.setOutsideTouchable(true);
            // Any touch that reaches the window dismisses it. Returning false lets the touch carry
            // on to its normal handling.
            window.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onTipDismissed();
                }
            }
        });
        View anchor = builder.anchorView;
        // showAsDropDown puts the window's top left at the anchor's bottom left. Example: a 100 by
        // 48 px anchor and a 160 by 40 px tip give x = -30. On the top side y = -88, so the tip
        // ends at the anchor's top. Sizes are read now, so an anchor not yet laid out (width 0)
        // misplaces the tip.
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = builder.gravity == Gravity.BOTTOM ? 0 : -(anchor.getHeight() + content.getMeasuredHeight());
        window.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
