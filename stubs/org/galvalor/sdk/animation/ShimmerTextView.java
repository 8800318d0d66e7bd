package org.galvalor.sdk.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for the locker SDK's ShimmerTextView: the "slide to unlock" text.
public class ShimmerTextView extends TextView {

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
