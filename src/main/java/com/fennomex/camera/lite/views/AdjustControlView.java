/*
 * The adjust page's control bar. After inflation, each of the seven item views is bound to the
 * AdjustValues entry at the same index, and a tap hands that entry to the adjust listener. The
 * per-item setters store a new current value and re-mark the items. An item shows as selected
 * while its value differs from its neutral value. resetValues puts every value back but does not
 * re-mark the items, so refreshValues must follow it.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.model.AdjustValues;

/**
 * Control bar of the adjust page: close, the seven adjustments (brightness, contrast, sharpen,
 * saturation, vignette, temperature, blur, in the filter group's order), and OK. An adjustment
 * that differs from its neutral value shows as selected.
 */
public class AdjustControlView extends LinearLayout {

    public interface AdjustListener {
        void onAdjustItemSelected(AdjustValues values);
    }

    /**
     * Index i here pairs with values[i] and with the setter indices 0 to 6 below.
     */
    private static final int[] ITEM_IDS = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_sharpen,
            R.id.adjust_saturation, R.id.adjust_vignette, R.id.adjust_temperature, R.id.adjust_blur};

    /**
     * One entry per adjustment, in ITEM_IDS order; the second argument equals the entry's index.
     */
    private final AdjustValues[] values = {
            new AdjustValues(R.string.adjust_brightness, 0, -0.5f, 0.5f, 0f),
            new AdjustValues(R.string.adjust_contrast, 1, 0.5f, 1.5f, 1f),
            new AdjustValues(R.string.adjust_sharpen, 2, -1f, 1f, 0f),
            new AdjustValues(R.string.adjust_saturation, 3, 0f, 2f, 1f),
            new AdjustValues(R.string.adjust_vignette, 4, 0f, 1f, 0f),
            new AdjustValues(R.string.adjust_temperature, 5, -0.2f, 0.2f, 0f),
            new AdjustValues(R.string.adjust_blur, 6, 0f, 10f, 0f)};
    private AdjustListener adjustListener;

    public AdjustControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Captures this entry so that the click hands on the same object the setters change.
            final AdjustValues item = values[i];
            findViewById(ITEM_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (adjustListener != null) {
                        adjustListener.onAdjustItemSelected(item);
                    }
                }
            });
        }
    }

    public void setAdjustListener(AdjustListener listener) {
        adjustListener = listener;
    }

    public void setEditViewLevel2Listener(EditMenuListener listener) {
        EditMenuListener.bind(this, listener);
    }

    /**
     * Only changes the data; the items stay marked until refreshValues runs.
     */
    public void resetValues() {
        for (AdjustValues item : values) {
            item.value = item.defaultValue;
        }
    }

    public void refreshValues() {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Compares floats exactly, e.g. brightness set to 0.1 is selected, and set back to
            // exactly 0 it is not.
            findViewById(ITEM_IDS[i]).setSelected(values[i].value != values[i].defaultValue);
        }
    }

    /**
     * Every setter goes through here, so the marks are always redone after a change.
     */
    private void setCurrentVal(int index, float value) {
        values[index].value = value;
        refreshValues();
    }

    public void setBrightnessCurrentVal(float value) {
        setCurrentVal(0, value);
    }

    public void setContrastCurrentVal(float value) {
        setCurrentVal(1, value);
    }

    public void setSharpenCurrentVal(float value) {
        setCurrentVal(2, value);
    }

    public void setSaturationCurrentVal(float value) {
        setCurrentVal(3, value);
    }

    public void setVignetteCurrentVal(float value) {
        setCurrentVal(4, value);
    }

    public void setTemperatureCurrentVal(float value) {
        setCurrentVal(5, value);
    }

    public void setBlurCurrentVal(float value) {
        setCurrentVal(6, value);
    }
}
