package com.fennomex.camera.lite.edit.controls;

/**
 * The editor behind a panel's own close and save buttons.
 */
public interface EditControls {
    void onEditIndividualClose();

    void onEditIndividualSave();
}
