/*
 * Deletes one image behind a timed loading dialog, optionally showing a native ad with the result.
 * showDeletePopup starts loading an ad ahead of time. showLoadingDialog then opens the dialog and
 * posts message 0, which 1500 ms later deletes the file and its media store row and shows success
 * or failure. Without an ad, message 2 dismisses the dialog 1200 ms after that, and when the
 * dialog reports closing, the activity finishes. An ad is used only if it arrived before message 0
 * runs, and release frees the loader and the ad.
 */
package com.fennomex.camera.lite.ad;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.widget.LoadingDialog;
import com.fennomex.camera.lite.util.FileUtils;

import org.galvalor.stark.nativeads.NativeAd;

import java.io.File;
import java.io.IOException;

public final class ImageDeleteController implements LoadingDialog.SavingDialogListener{

    /**
     * Latest ad from the loader, read by the handler when the delete result is shown; release and
     * a newer load both destroy it.
     */
    NativeAd nativeAd;
    LoadingDialog loadingDialog;
    private NativeAdLoader adLoader;
    FragmentActivity activity;

    private String imagePath;

    @Override
    public final void onLoadingDialogClosed() {
        activity.finish();
    }

    public ImageDeleteController(FragmentActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    /**
     * The ad's event listener is detached before it is destroyed, and each reference is nulled
     * after freeing, so a second call does nothing.
     */
    public final void release() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }

        if (nativeAd != null) {
            nativeAd.setNativeEventListener((NativeAd.NativeEventListener) null);
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public final void showLoadingDialog() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        loadingDialog = LoadingDialog.newInstance(activity.getResources().getString(R.string.deleting), false);
        loadingDialog.listener = ImageDeleteController.this;
        loadingDialog.show(ft, "adloadingdialog");
        loadingDialog.startLoading();
        // Message 0 does the actual deletion 1500 ms later, giving an ad requested by
        // showDeletePopup time to arrive first.
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Created without a looper argument, this handler runs on the thread that builds the
     * controller, which therefore needs a looper, normally the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Once the activity is finishing, pending messages are dropped, so nothing touches its
            // dialog or resources.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // An ad counts as usable only if it is present, not expired, and neither
                    // impressed nor clicked.
                    boolean adUsable = nativeAd != null && !nativeAd.isExpired() && !nativeAd.isImpressed()
                            && !nativeAd.isClicked();
                    if (adUsable) {
                        String succeedStr = activity.getString(R.string
                                .image_deleted_successful);
                        String failedStr = activity.getString(R.string.delete_fail);
                        boolean success = true;
                        // A missing path is reported as a failure with the generic delete-failed
                        // message.
                        if (imagePath == null) {
                            success = false;
                        } else {
                            File file = new File(imagePath);
                            try {
                                // A false result from deleteFile is treated as missing permission
                                // and picks a different failure message.
                                boolean valid = FileUtils.deleteFile(activity, imagePath);
                                if (valid) {
                                    ContentResolver resolver = activity.getContentResolver();
                                    String path;
                                    try {
                                        // The media store is matched on its _data column by
                                        // canonical path, falling back to the absolute path if
                                        // canonicalising throws.
                                        path = file.getCanonicalPath();
                                    } catch (IOException e) {
                                        path = file.getAbsolutePath();
                                    }
                                    Uri uri = MediaStore.Files.getContentUri("external");
                                    int deletedRows = resolver.delete(uri, "_data=?", new String[]{path});
                                    // If no row matched the canonical path, the absolute path is
                                    // tried, but only when it differs, e.g. when a symbolic link
                                    // makes the two strings unequal; the row count of this second
                                    // try does not affect success.
                                    if (deletedRows == 0) {
                                        final String absolutePath =
                                                file.getAbsolutePath();
                                        if (!absolutePath.equals(path)) {
                                            resolver.delete(uri, "_data=?",
                                                    new String[]{
                                                            absolutePath});
                                        }
                                    }
                                } else {
                                    failedStr = activity.getString(R.string
                                            .delete_image_no_permission_toast);
                                    success = false;
                                }
                            } catch (Exception e) {
                                success = false;
                            }

                        }
                        if (success) {
                            if (nativeAd == null) {
                                loadingDialog.showResult(succeedStr);
                                // Only plain text results queue message 2, which dismisses the
                                // dialog 1200 ms later; a result shown with an ad is left for the
                                // dialog to close.
                                handler.sendEmptyMessageDelayed(2, 1200);
                            } else {
                                loadingDialog.showResult(nativeAd, succeedStr);
                            }
                        } else {
                            if (nativeAd == null) {
                                loadingDialog.showResult(failedStr);
                                handler.sendEmptyMessageDelayed(2, 1200);
                            } else {
                                loadingDialog.showResult(nativeAd, failedStr);
                            }
                        }
                    } else {
                        // A stale ad is destroyed here, so in this branch nativeAd is always null
                        // and the plain result path is taken.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                            nativeAd = null;
                        }

                        // Deletion and media store cleanup here repeat the steps of the usable-ad
                        // branch exactly.
                        String succeedStr = activity.getString(R.string
                                .image_deleted_successful);
                        String failedStr = activity.getString(R.string.delete_fail);
                        boolean success = true;
                        if (imagePath == null) {
                            success = false;
                        } else {
                            File file = new File(imagePath);
                            try {
                                boolean valid = FileUtils.deleteFile(activity, imagePath);
                                if (valid) {
                                    ContentResolver resolver = activity.getContentResolver();
                                    String path;
                                    try {
                                        path = file.getCanonicalPath();
                                    } catch (IOException e) {
                                        path = file.getAbsolutePath();
                                    }
                                    Uri uri = MediaStore.Files.getContentUri("external");
                                    int deletedRows = resolver.delete(uri, "_data=?", new String[]{path});
                                    if (deletedRows == 0) {
                                        final String absolutePath =
                                                file.getAbsolutePath();
                                        if (!absolutePath.equals(path)) {
                                            resolver.delete(uri, "_data=?",
                                                    new String[]{
                                                            absolutePath});
                                        }
                                    }
                                } else {
                                    failedStr = activity.getString(R.string
                                            .delete_image_no_permission_toast);
                                    success = false;
                                }
                            } catch (Exception e) {
                                success = false;
                            }

                        }
                        if (success) {
                            if (nativeAd == null) {
                                loadingDialog.showResult(succeedStr);
                                handler.sendEmptyMessageDelayed(2, 1200);
                            } else {
                                loadingDialog.showResult(nativeAd, succeedStr);
                            }
                        } else {
                            if (nativeAd == null) {
                                loadingDialog.showResult(failedStr);
                                handler.sendEmptyMessageDelayed(2, 1200);
                            } else {
                                loadingDialog.showResult(nativeAd, failedStr);
                            }
                        }
                    }
                    break;
                // Message 2 dismisses the dialog if one was created; showLoadingDialog sets it
                // before any message is posted.
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public final void showDeletePopup() {
        // A new ad is requested only when none is held or the held one is expired, impressed or
        // clicked.
        boolean needsAd = nativeAd == null || nativeAd.isExpired()
                || nativeAd.isImpressed() || nativeAd.isClicked();
        if (needsAd) {
            // The first request creates the loader for slot 22 and this placement name; later
            // requests reuse it and call reload.
            if (adLoader == null) {
                adLoader = new NativeAdLoader(activity, 22,
                        "AceCam-ResDelete-Pop-0022", new NativeAdListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAdData) {
                        // A newer ad replaces the held one, which is detached and destroyed first,
                        // so only one ad is kept alive.
                        if (nativeAd != null) {
                            nativeAd.setNativeEventListener((NativeAd.NativeEventListener) null);
                            nativeAd.destroy();
                        }
                        nativeAd = nativeAdData;
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            } else {
                adLoader.reload();
            }
        }
    }
}
