package org.galvalor.stark.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Stand-in for the native ad SDK's MediaView: the frame an ad's main image or video goes into.
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
