/*
 * Shows the unedited photo while the button is held and the makeup result once it is released, by
 * calling the MakeupView2 and the listener set on it. Either one may be unset; each call is
 * skipped when its target is null.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fennomex.camera.lite.makeup.MakeupView2;

/**
 * Hold-to-compare button. DOWN calls operator.showOriginal and then listener.onPress; UP or CANCEL
 * calls showResult and then onRelease.
 */
public class CompareButtonView extends AppCompatTextView {
  private OnCompareListener listener;

  private MakeupView2 operator;

  public CompareButtonView(Context context) {
    super(context);
  }

  public CompareButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CompareButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The operator receives showOriginal and showResult. If it is not set before the first touch,
   * presses reach only the listener.
   */
  public void setOpreate(MakeupView2 operator) {
    this.operator = operator;
  }

  public void setListener(OnCompareListener listener) {
    this.listener = listener;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        if (null != operator) {
          operator.showOriginal();
        }

        if (null != listener) {
          listener.onPress();
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        if (null != operator) {
          operator.showResult();
        }

        if (null != listener) {
          listener.onRelease();
        }
        break;
      }
    }

    // Every event is consumed, including ACTION_DOWN, which keeps the later UP or CANCEL coming to
    // this view. Moves and other actions do nothing.
    return true;
  }

  public interface OnCompareListener {
    void onPress();

    void onRelease();
  }
}
