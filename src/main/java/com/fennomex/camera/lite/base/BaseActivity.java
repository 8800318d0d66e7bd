package com.fennomex.camera.lite.base;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens. The hooks below are called when a loading or delete step ends;
 * a screen overrides those it reacts to.
 */
public class BaseActivity extends AppCompatActivity {

    /** Called by views.LoadingDialog when it has finished and removed itself. */
    public void onLoadingFinished() {
    }

    /** Called when a progress shown for this screen is to go away. */
    public void dismissProgress() {
    }

    /** Called after a delete has been carried out and its result shown. */
    public void onDeleteFinished() {
    }

    public boolean isLollipopSdkVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
