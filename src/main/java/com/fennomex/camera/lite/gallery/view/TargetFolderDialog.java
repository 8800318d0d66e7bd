package com.fennomex.camera.lite.gallery.view;

/**
 * Choice of a folder to copy or move photos to; the listener gets the folder, or canceled.
 */
public class TargetFolderDialog {

    public interface Listener {
        boolean onTargetChosen(boolean canceled, String targetPath, int type);
    }
}
