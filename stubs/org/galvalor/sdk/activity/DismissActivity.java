package org.galvalor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Stand-in for the locker SDK's DismissActivity: the screen that hosts the lock screen; dismiss()
// closes it.
public class DismissActivity extends Activity {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<Activity>(this);
    }

    public static void dismiss() {
        Activity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
