/*
 * Handles queued intents one at a time on the IntentService worker thread. Each intent posts one
 * call to the UI thread, then polls StartupChecker once a second until it reports ready. Only
 * after that does it post a media scan of the intent's filePath and an event log to the UI thread.
 * Waiting ends early once the count passes 60, or when a new start request arrives, because
 * onStartCommand sets startRequested on the main thread while the worker sleeps.
 */
package com.fennomex.camera.lite.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bolts.Task;

import com.augeapps.guide.e_2;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.gallery.view.MediaScanner;
import com.fennomex.camera.lite.util.StartupChecker;

import java.util.concurrent.Callable;

public class CheckRequestService extends IntentService {
    private final boolean debugEnabled = false;
    private final String emptyTag = "";

    private int waitCount;
    /**
     * Written on the main thread and read by the worker's polling loop, hence volatile.
     */
    private volatile boolean startRequested;
    private boolean handling;

    String filePath;

    public CheckRequestService() {
        super(CheckRequestService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        filePath = intent.getStringExtra("filePath");
        waitCount = 0;
        // Must be cleared here because onStartCommand already set it for this very intent;
        // otherwise the loop would exit at once.
        startRequested = false;

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Context context = CameraApp.getContext();
                String packageName = CameraApp.getContext().getPackageName();
                e_2.a(context).a(packageName);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        if (!handling) {
            handling = true;
            while (!StartupChecker.isReady(CameraApp.getContext())) {
                if ((startRequested)) {
                    handling = false;
                    return;
                }
                // The check comes before the sleep and the increment after it, so the loop returns
                // when waitCount reaches 61, after about 61 seconds of sleeping.
                if (waitCount > 60) {
                    handling = false;
                    return;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    handling = false;
                    return;
                }
                waitCount++;
            }

            if (filePath == null) {
                handling = false;
                return;
            }
            // Copied into a final local because the Callable runs later on the UI thread, by which
            // time the next intent may have overwritten filePath.
            final String scanPath = filePath;
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    MediaScanner.getInstance(CameraApp.getContext()).scanFile(scanPath);
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "screenshot_window_ui");
                    EventLogger.logEvent(67240565, bundle);
                    return null;

                }
            }, Task.UI_THREAD_EXECUTOR);


            handling = false;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRequested = true;
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
