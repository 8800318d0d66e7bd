package org.galvalor.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

// Stand-in for the locker SDK's ChargingSettingView: the settings popup of the lock screen, shown at
// the given height.
public class ChargingSettingView extends FrameLayout {
    public final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);

    public ChargingSettingView(Context context, int y) {
        super(context);
        windowParams.gravity = Gravity.TOP | Gravity.END;
        windowParams.y = y;
    }
}
