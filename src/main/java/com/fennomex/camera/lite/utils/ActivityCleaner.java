/*
 * Walks a finished activity's view tree from its decor view and drops each view's background, and
 * each ImageView's drawable, so those no longer keep bitmaps referenced from the screen.
 */
package com.fennomex.camera.lite.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees what a finished activity's views still hold, so the screen can be collected at once.
 */
public final class ActivityCleaner {

    public static void release(Activity activity) {
        // peekDecorView gives null if no decor was ever made, and then nothing is walked.
        View root = activity.getWindow().peekDecorView();
        if (root != null) {
            unbind(root);
        }
    }

    private static void unbind(View view) {
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView children are not visited; only plain view groups are recursed into.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
        }
    }
}
