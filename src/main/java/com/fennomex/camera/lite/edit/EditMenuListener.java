package com.fennomex.camera.lite.edit;

/**
 * The close and save buttons of an edit tool's control bar.
 */
public interface EditMenuListener {
    void onClose();

    void onSave();
}
