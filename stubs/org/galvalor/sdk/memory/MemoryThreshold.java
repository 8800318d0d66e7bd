package org.galvalor.sdk.memory;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

// Stand-in for the locker SDK's MemoryThreshold: the memory usage samples and the threshold (their
// mean) they give.
public final class MemoryThreshold {
    private static MemoryThreshold instance;
    public final Context context;
    public int count;
    public int maxSize;
    public boolean debug;

    private MemoryThreshold(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MemoryThreshold getInstance(Context context) {
        if (instance == null) {
            instance = new MemoryThreshold(context);
        }
        return instance;
    }

    public void recalculate() {
        SharedPreferences prefs = context.getSharedPreferences("memory_threshold_pre", Context.MODE_PRIVATE);
        long sum = 0;
        int samples = 0;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().matches("[0-9]+") && entry.getValue() instanceof Integer) {
                sum += (Integer) entry.getValue();
                samples++;
            }
        }
        SharedPreferences.Editor editor = prefs.edit().putLong("last.calculate.time.memory", System.currentTimeMillis());
        if (samples > 0) {
            editor.putInt("last.threshold.memory", (int) (sum / samples));
        }
        editor.apply();
    }
}
