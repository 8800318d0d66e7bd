package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * The slider of one adjustment; a move by the user reports the adjustment's index and value.
 */
public class SeekBarView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface SeekBarListener {
        void onAdjustValueChanged(int index, float value);
    }

    private static final int STEPS = 100;
    private SeekBarListener listener;
    private TextView titleView;
    private SeekBar seekBar;
    private int type;
    private float min;
    private float max;

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.adjust_title);
        seekBar = findViewById(R.id.adjust_seekbar);
        seekBar.setMax(STEPS);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void showAdjustItem(int title, int type, float min, float max, float value, float defaultValue) {
        this.type = type;
        this.min = min;
        this.max = max;
        titleView.setText(title);
        seekBar.setProgress(Math.round((value - min) * STEPS / (max - min)));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onAdjustValueChanged(type, min + (max - min) * progress / STEPS);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
