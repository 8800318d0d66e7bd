package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The capture timer: shows the seconds left, optionally beeps each second, and reports each tick
 * and the end to its listener.
 */
public class CountDownView extends TextView {

    public interface CountDownListener {
        void onCountDownTick(int secondsLeft);

        void onCountDownFinished();
    }

    private CountDownListener listener;
    private int secondsLeft;
    private ToneGenerator tone;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                cancel();
                if (listener != null) {
                    listener.onCountDownFinished();
                }
                return;
            }
            showSecond();
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds, boolean playVoice) {
        cancel();
        this.secondsLeft = seconds;
        if (playVoice) {
            tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
        }
        counting = true;
        setVisibility(VISIBLE);
        showSecond();
        postDelayed(tick, 1000);
    }

    public void cancel() {
        removeCallbacks(tick);
        counting = false;
        setVisibility(GONE);
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }

    public boolean isCounting() {
        return counting;
    }

    private void showSecond() {
        setText(String.valueOf(secondsLeft));
        if (tone != null) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (listener != null) {
            listener.onCountDownTick(secondsLeft);
        }
    }
}
