package org.galvalor.sdk.storage;

import android.os.Environment;
import android.os.StatFs;

// Stand-in for the locker SDK's StorageUtils: the used share of the data partition.
public final class StorageUtils {

    public static float getUsedPercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        return total <= 0 ? 0f : (total - stat.getAvailableBytes()) * 100f / total;
    }
}
