package org.galvalor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the locker SDK's SwipeBackLayout: the frame the user swipes, tracking one target view.
public class SwipeBackLayout extends FrameLayout {
    public View targetView;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetView(View view) {
        targetView = view;
    }
}
