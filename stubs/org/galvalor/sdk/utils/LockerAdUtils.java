package org.galvalor.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

// Stand-in for the locker SDK's LockerAdUtils: puts the lock screen's popups on the window.
public final class LockerAdUtils {

    public static void addToWindow(View view, WindowManager.LayoutParams params) {
        if (view.getParent() != null) {
            return;
        }
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(view, params);
    }

    public static void showAdView(ChargingLockerAdView view, Context context) {
        addToWindow(view, view.windowParams);
    }
}
