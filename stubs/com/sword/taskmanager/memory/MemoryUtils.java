package com.sword.taskmanager.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.fennomex.camera.lite.CameraApp;

// Stand-in for the task manager library's MemoryUtils: the device's memory, from ActivityManager.
public final class MemoryUtils {

    private static ActivityManager.MemoryInfo info() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) CameraApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return info().totalMem;
    }

    public static long getFreeMemory() {
        return info().availMem;
    }

    public static long getUsedMemory() {
        ActivityManager.MemoryInfo info = info();
        return info.totalMem - info.availMem;
    }

    /** part / total, 0 for no total. */
    public static float getRatio(long part, long total) {
        return total <= 0 ? 0f : (float) part / total;
    }

    /** The used share of the total, given the free amount. */
    public static float getUsageRatio(long free, long total) {
        return total <= 0 ? 0f : (float) (total - free) / total;
    }
}
