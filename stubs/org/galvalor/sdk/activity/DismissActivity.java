package org.galvalor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import org.galvalor.sdk.fragment.view.ChargingView;

import java.lang.ref.WeakReference;

// Stand-in for the locker SDK's DismissActivity: the screen that hosts the lock screen (the charging
// view with its presenter); dismiss() closes it.
public class DismissActivity extends Activity {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<Activity>(this);
        setContentView(new ChargingView(this));
    }

    public static void dismiss() {
        Activity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
