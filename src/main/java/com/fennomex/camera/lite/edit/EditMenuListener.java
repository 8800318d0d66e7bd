package com.fennomex.camera.lite.edit;

import android.view.View;

import com.fennomex.camera.lite.R;

/**
 * The close and save buttons of an edit tool's control bar.
 */
public interface EditMenuListener {
    void onClose();

    void onSave();

    /**
     * Wires the bar's close and OK buttons to the listener.
     */
    static void bind(View bar, final EditMenuListener listener) {
        bar.findViewById(R.id.edit_control_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        bar.findViewById(R.id.edit_control_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave();
            }
        });
    }
}
