package com.fennomex.camera.lite.download;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * A download of one store item, shown in a row of a list. state: 0 waiting, 1 downloading,
 * 2 done, 3 failed.
 */
public abstract class BaseDownloadTask {
    public int state;
    public int progress;
    public final Object item;
    protected final int position;
    private RecyclerView view;

    protected BaseDownloadTask(Object item, int position) {
        this.item = item;
        this.position = position;
    }

    /** The list whose row at position shows this download. */
    public void bindView(RecyclerView view) {
        this.view = view;
    }

    public abstract void start();

    /** Redraws the row, on the main thread. */
    protected void notifyView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view != null && view.getAdapter() != null) {
                    view.getAdapter().notifyItemChanged(position);
                }
            }
        });
    }
}
