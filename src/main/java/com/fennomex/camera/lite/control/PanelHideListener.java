package com.fennomex.camera.lite.control;

/**
 * Told by a hiding panel of the camera screen to open the other one: the poster strip, once hidden,
 * opens the filter list, and the filter list opens the poster strip.
 */
public interface PanelHideListener {
    void showFilterList();

    void showPosterList();
}
