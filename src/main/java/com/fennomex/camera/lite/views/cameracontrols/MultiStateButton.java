/*
 * Keeps an index into a label array. A click moves it forward modulo the array length until it
 * finds an index that is not in the disabled list, then setState shows that label and notifies the
 * listener. setLabels must be called with a non-empty array before any click or setState, since
 * both read labels.
 */
package com.fennomex.camera.lite.views.cameracontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A menu button that steps through its states on each click, showing the label of the current one.
 * Disabled states are skipped.
 */
public class MultiStateButton extends TextView implements View.OnClickListener {
    public interface OnStateChangeListener {
        void onStateChanged(View view, int state);
    }

    private CharSequence[] labels;
    private int state = 0;
    private int[] disabledIndexes;
    private boolean clickEnabled = true;
    private OnStateChangeListener listener;

    public MultiStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLabels(CharSequence[] labels) {
        this.labels = labels;
        // The current state is kept, so the new array needs more than state entries or this
        // throws.
        setText(labels[state]);
    }

    public int getState() {
        return state;
    }

    /** notify false changes the label only; true also tells the listener. */
    public void setState(int state, boolean notify) {
        // There is no range check here, so state must already be a valid index into labels.
        this.state = state;
        setText(labels[state]);
        if (notify && listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    /** null enables every state. */
    public void setDisableIndexes(int[] indexes) {
        disabledIndexes = indexes;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) return;
        int next = state;
        // Example: with 3 labels, state 0 and index 1 disabled, next becomes 1, which is skipped,
        // then 2, which is chosen.
        do {
            next = (next + 1) % labels.length;
        } while (next != state && isDisabled(next));
        // next equals state only when every other index is disabled; then the click changes
        // nothing and the listener is not called.
        if (next != state) {
            setState(next, true);
        }
    }

    private boolean isDisabled(int index) {
        if (disabledIndexes != null) {
            for (int disabled : disabledIndexes) {
                if (disabled == index) return true;
            }
        }
        return false;
    }
}
