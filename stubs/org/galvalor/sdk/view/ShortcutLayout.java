package org.galvalor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the locker SDK's ShortcutLayout: the shortcut panel; back closes it.
public class ShortcutLayout extends FrameLayout {

    public ShortcutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onBackPressed() {
        setVisibility(View.GONE);
    }
}
