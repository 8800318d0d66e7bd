package org.galvalor.sdk.callback;

// Stand-in for the locker SDK's PhotoCallback: the host app's camera shortcut.
public interface PhotoCallback {
    void onPhotoTaken();

    void onPhotoSkipped();
}
