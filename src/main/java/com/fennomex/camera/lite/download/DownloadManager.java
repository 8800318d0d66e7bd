package com.fennomex.camera.lite.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the store downloads. currentTask is the one the user asked for last; it starts once the
 * user may have it (see CreditConsumeActivity).
 */
public final class DownloadManager {
    private static DownloadManager instance;
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    public BaseDownloadTask currentTask;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The task of this item that is waiting or downloading, or null. */
    public BaseDownloadTask findTask(Object item) {
        for (BaseDownloadTask task : tasks) {
            if (task.item == item && task.state <= 1) {
                return task;
            }
        }
        return null;
    }

    public void startDownload() {
        BaseDownloadTask task = currentTask;
        if (task != null && task.state != 1) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            task.start();
        }
    }
}
