/*
 * The crop page's control bar. After inflation, each of the six ratio buttons is tagged with its
 * CropType. A tap marks that type and then passes it to the listener. The chosen type lives in a
 * static field shared by every instance. selectCropType marks a button as selected when its tag is
 * that same object, and a null choice leaves all six unmarked.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.model.crop.CropType;

/**
 * Control bar of the crop page: close, the six ratios, and OK. The chosen ratio is one for the
 * whole app, so resetSelection is static.
 */
public class CropOptionListView extends LinearLayout {

    public interface CropOptionListener {
        void setCropType(CropType type);
    }

    /**
     * Shared by all instances, so a choice made on one bar is seen by the next bar's
     * selectCropType.
     */
    private static CropType selectedType;

    /**
     * Told of each tapped ratio; with null, taps only change the marks.
     */
    public CropOptionListener listener;
    public View cropFreeButtonParent;
    public View crop11ButtonParent;
    public View crop34ButtonParent;
    public View crop43ButtonParent;
    public View crop169ButtonParent;
    public View crop916ButtonParent;

    public CropOptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cropFreeButtonParent = bind(R.id.crop_free, CropType.CROP_TYPE_FREE);
        crop11ButtonParent = bind(R.id.crop_1_1, CropType.CROP_TYPE_1_1);
        crop34ButtonParent = bind(R.id.crop_3_4, CropType.CROP_TYPE_3_4);
        crop43ButtonParent = bind(R.id.crop_4_3, CropType.CROP_TYPE_4_3);
        crop169ButtonParent = bind(R.id.crop_16_9, CropType.CROP_TYPE_16_9);
        crop916ButtonParent = bind(R.id.crop_9_16, CropType.CROP_TYPE_9_16);
    }

    private View bind(int id, final CropType type) {
        View view = findViewById(id);
        // The tag is what selectCropType compares against the chosen type.
        view.setTag(type);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the bar before notifying, so the listener sees the new selection already
                // shown.
                selectCropType(type);
                if (listener != null) {
                    listener.setCropType(type);
                }
            }
        });
        return view;
    }

    public void setEditViewLevel2Listener(EditMenuListener listener) {
        EditMenuListener.bind(this, listener);
    }

    public static void resetSelection() {
        // Only clears the shared field; the buttons keep their marks until selectCropType runs
        // again.
        selectedType = null;
    }

    public void selectCropType(CropType type) {
        selectedType = type;
        for (View view : new View[]{cropFreeButtonParent, crop11ButtonParent, crop34ButtonParent,
                crop43ButtonParent, crop169ButtonParent, crop916ButtonParent}) {
            // Compares by reference; with a null type, no button is selected.
            view.setSelected(view.getTag() == selectedType);
        }
    }
}
