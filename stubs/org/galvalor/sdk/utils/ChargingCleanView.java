package org.galvalor.sdk.utils;

import android.content.Context;
import android.view.View;

// Stand-in for the locker SDK's ChargingCleanView: the cleaning animation.
public class ChargingCleanView extends View {

    public ChargingCleanView(Context context) {
        super(context);
    }

    public void stop() {
        clearAnimation();
        setVisibility(GONE);
    }
}
