/*
 * start shows the full count and posts tick one second later. Each tick decrements the count,
 * shows the new value while it is above zero, and reposts itself. At zero it hides the view and
 * calls onCountDownFinished. Because posting goes through the view, every step runs on the UI
 * thread. counting is true from start until the count finishes or cancel is called.
 */
package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.TextView;

/** Shows the seconds left before a timed capture, one a second, and tells its listener. */
public class CountDownView extends TextView {

    public interface CountDownListener {
        void onCountDownTick(int secondsLeft);

        void onCountDownFinished();
    }

    private CountDownListener listener;
    private int remaining;
    private boolean playVoice;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: start(3) shows 3, then the ticks show 2 and 1. The third tick reaches 0 and
            // finishes without showing 0, so onCountDownTick receives 3, 2 and 1.
            remaining--;
            if (remaining > 0) {
                showRemaining();
                postDelayed(this, 1000);
            } else {
                counting = false;
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds, boolean playVoice) {
        // This drops a chain left by an earlier start, so two ticks never run at once.
        removeCallbacks(tick);
        // A count of 0 or less is still shown once and finishes on the first tick, one second
        // later.
        this.remaining = seconds;
        this.playVoice = playVoice;
        counting = true;
        setVisibility(VISIBLE);
        showRemaining();
        postDelayed(tick, 1000);
    }

    /**
     * This does not call onCountDownFinished.
     */
    public void cancel() {
        removeCallbacks(tick);
        counting = false;
        setVisibility(INVISIBLE);
    }

    public boolean isCounting() {
        return counting;
    }

    private void showRemaining() {
        setText(String.valueOf(remaining));
        if (playVoice) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        if (listener != null) {
            listener.onCountDownTick(remaining);
        }
    }
}
