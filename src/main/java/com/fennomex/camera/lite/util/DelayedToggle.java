package com.fennomex.camera.lite.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A value that goes from initial to toggled once delayMs have passed since the last resume(), and
 * then runs the task on the main thread.
 */
public class DelayedToggle<T> {
    private final T initial;
    private final T toggled;
    private final int delayMs;
    private final Runnable task;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private T value;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            value = toggled;
            task.run();
        }
    };

    public DelayedToggle(T initial, T toggled, int delayMs, Runnable task) {
        this.initial = initial;
        this.toggled = toggled;
        this.delayMs = delayMs;
        this.task = task;
        this.value = initial;
    }

    /** Starts the wait again from now. */
    public void resume() {
        handler.removeCallbacks(fire);
        value = initial;
        handler.postDelayed(fire, delayMs);
    }
}
