package org.galvalor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

// Stand-in for the locker SDK's ArcProgressBarBattery: the battery arc with its percent and label.
public class ArcProgressBarBattery extends View {
    public int mode;
    public int arcColor;
    public int progress;
    public String title;
    private boolean running;

    public ArcProgressBarBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcProgressBarBattery setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public ArcProgressBarBattery setTitle(String title) {
        this.title = title;
        return this;
    }

    public void refresh() {
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        clearAnimation();
        invalidate();
    }

    public void startShakeAnimation() {
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        startAnimation(shake);
    }
}
