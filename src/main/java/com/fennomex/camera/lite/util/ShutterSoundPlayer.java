/*
 * Plays the system camera click through a single-stream SoundPool. load() starts loading the
 * sample ahead of time. play() plays it if a load has been started; otherwise it starts one and
 * marks it pending, so the load-complete listener plays it once ready. release() frees the pool.
 */
package com.fennomex.camera.lite.util;

import android.media.SoundPool;

public final class ShutterSoundPlayer {
    private static final String[] SOUND_FILES = {
            "/system/media/audio/ui/camera_click.ogg"};

    private SoundPool.OnLoadCompleteListener loadListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
            // A non-zero status means the load failed, so nothing is played and the pending id
            // stays set.
            if (status != 0) {
                return;
            }
            // Only a load started by play() is auto-played; a load from load() never matches
            // because pendingStreamId stays -1.
            if (pendingStreamId == sampleId) {
                pool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
                ShutterSoundPlayer.this.pendingStreamId = -1;
            }
        }
    };
    private SoundPool soundPool;
    /**
     * Holds the sample id awaiting auto-play, or -1 when none is pending.
     */
    private int pendingStreamId;
    /**
     * Sample ids returned by SoundPool.load, one per entry in SOUND_FILES; -1 marks a file not yet
     * loaded.
     */
    private int streamIds[];

    public ShutterSoundPlayer() {
        this.soundPool = new SoundPool(1, 5, 0);
        this.soundPool.setOnLoadCompleteListener(loadListener);
        streamIds = new int[SOUND_FILES.length];
        for (int i = 0; i < streamIds.length; i++) {
            streamIds[i] = -1;
        }
        pendingStreamId = -1;
    }

    public final synchronized void load() {
        if (0 < SOUND_FILES.length) {
            if (streamIds[0] == -1) {
                streamIds[0] = soundPool.load(SOUND_FILES[0], 1);
            }
        } else {
            throw new RuntimeException("Unknown sound requested: " + 0);
        }
    }

    public final synchronized void play() {

        if (0 < SOUND_FILES.length) {
            if (streamIds[0] == -1) {
                pendingStreamId = soundPool.load(SOUND_FILES[0], 1);
                streamIds[0] = pendingStreamId;
                return;
            } else {
                soundPool.play(streamIds[0], 1, 1, 0, 0, 1);
            }
            return;
        }
        throw new RuntimeException("Unknown sound requested: " + 0);
    }

    public final void release() {
        if (soundPool != null) {
            try {
                soundPool.stop(0);
                soundPool.unload(0);
                soundPool.release();
                soundPool = null;
            } catch (Exception e) {
            }
        }
    }

}
