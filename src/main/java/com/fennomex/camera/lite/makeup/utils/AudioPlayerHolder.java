/*
 * Wraps one public, mutable MediaPlayer reference with no lifecycle handling.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.media.MediaPlayer;

public final class AudioPlayerHolder {
    public MediaPlayer player;
}
