/*
 * Lets the user place a photo into a picture-in-picture frame, then saves the result. newIntent
 * packs the image path, a preselected resource id, a flag and an orientation, and onCreate reads
 * them back to set up PipPhotoView and PipScrollView. Each frame chosen in the scroll view is
 * stored in pipBean and applied to the photo view. A bean with sourceType 1 whose file no longer
 * exists makes the scroll view rebind with no preselection, and its selected bean is used instead.
 * Saving snapshots the view, writes it on a background task and reports back through handler
 * messages 0 (finished) and 1 (dismiss the dialog).
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.InterstitialAdLoader;
import com.fennomex.camera.lite.ad.widget.LoadingDialog;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.pip.internal.PipHelper;
import com.fennomex.camera.lite.pip.internal.view.PipPhotoView;
import com.fennomex.camera.lite.pip.internal.view.PipScrollView;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.FileUtils;

import java.util.concurrent.Callable;

import org.njord.credit.CreditConfig;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;

public class PipActivity extends BaseActivity implements PipScrollView.OnBeanSelectedListener {

    @OnClick(R.id.titlebar_back)
    void onBack() {
        finish();
    }

    @Bind(R.id.pipPhotoView)
    PipPhotoView pipPhotoView;

    @Bind(R.id.pip_scroll_view)
    PipScrollView pipScrollView;

    @Bind(R.id.titlebar_text)
    TextView titleView;

    private String imagePath;
    private long resId = -1L;
    private boolean isRtPip;
    private int orientation;

    /**
     * The extra keys must match the ones onCreate reads. The -1 defaults used there stand in for a
     * resource id or orientation that was never passed.
     */
    public static Intent newIntent(Context context, String imagePath, long resId, boolean isRtPip, int orientation) {
        Intent intent = new Intent(context, PipActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("RESID", resId);
        intent.putExtra("ISRTPIP", isRtPip);
        intent.putExtra("ORIENTATION", orientation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("imagePath");
        // -1 means nothing is preselected, which is the same value the rebinding paths pass when a
        // bean's file is missing.
        resId = getIntent().getLongExtra("RESID", -1);
        isRtPip = getIntent().getBooleanExtra("ISRTPIP", false);
        orientation = getIntent().getIntExtra("ORIENTATION", -1);
        titleView.setText(R.string.pip_name);
        pipPhotoView.setIsRtPip(isRtPip);
        pipPhotoView.setOrientation(orientation);
        pipPhotoView.setOriginalBitmap(imagePath);
        pipScrollView.bindData(PipHelper.PipType.getInstance(this), this, resId, "pip_edit_ui");
        pipScrollView.initView();

        // The loader is only created when none exists. It is released and set to null once an ad
        // is shown, or in onDestroy.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdLoader(getApplicationContext(), 19, "AceCam-PIPCamSave-Inter-0019");
        }
    }

    /**
     * Holds the bean last applied to pipPhotoView and stays null until the first selection.
     * onResume checks it to see whether that bean's file has disappeared.
     */
    private PipBean pipBean;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds only when the applied bean is file-based (sourceType 1) and its file is gone,
        // for example deleted while the activity was paused. The scroll view's new selection, if
        // any, is then applied to the photo view.
        if (pipBean != null && pipBean.sourceType == 1 && !FileUtils.fileExists(pipBean.filePath)) {
            pipScrollView.bindData(PipHelper.PipType.getInstance(this), this, -1, "pip_edit_ui");
            PipBean bean = pipScrollView.getSelectedBean();
            if (bean != null) {
                pipPhotoView.setConfigBean(bean);
            }
        }
    }

    @OnClick(R.id.re_take)
    public void reTake() {
        Analytics.logEvent("pip_capture", "pip_camera_done");// 统计重新拍照
        finish();
    }

    private LoadingDialog loadingDialog;

    @OnClick(R.id.save)
    public void save() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        loadingDialog = LoadingDialog.newInstance(
                getResources().getString(R.string.saving_photo), false);
        // Any exception from showing the dialog is swallowed, so the save still runs.
        // loadingDialog stays assigned, and the handler later dismisses it.
        try {
            loadingDialog.show(ft, "savingdialog");
            loadingDialog.startLoading();
        } catch (Exception e) {

        }
        // Captures the root view's drawing cache on the UI thread and saves a copy of it in the
        // background. It returns an empty path when no cache is available, and the handler treats
        // that as nothing saved.
        pipPhotoView.rootView.setDrawingCacheEnabled(true);
        pipPhotoView.rootView.buildDrawingCache();
        final Bitmap cache = pipPhotoView.rootView.getDrawingCache();
        // The copy is taken on the UI thread, so the background task never touches the view's own
        // cache. The second argument asks for a mutable bitmap.
        final Bitmap drawingCache = cache != null ? cache.copy(cache.getConfig(), true) : null;
        Task.callInBackground(new Callable<String>() {
            public String call() throws Exception {
                // 截取当前画面并保存，返回保存路径
                String path = "";
                if (drawingCache != null) {
                    DensityUtils.prepareBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(), 0,
                            pipPhotoView.getContext());
                    path = BitmapSaver.saveBitmap(pipPhotoView.getContext(), drawingCache, imagePath);
                }
                return path;
            }
        }).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                // A failed or cancelled task only dismisses the dialog. savedPath keeps whatever
                // value it had before.
                if (task.isFaulted() || task.isCancelled()) {
                    handler.sendEmptyMessage(1);
                    return null;
                }
                // This continuation runs on the UI thread executor, so savedPath is written on the
                // same thread the handler reads it on.
                savedPath = task.getResult();
                handler.sendEmptyMessage(0);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private final boolean isReady = false;
    private String savedPath;
    private final String fallbackPath = "";

    /**
     * Created on the main thread, so messages are handled there. Message 0 means the save
     * finished, with a possibly empty path; message 1 only dismisses the loading dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String savedText = getString(R.string.save_succeed);
            switch (msg.what) {
                case 0:
                    loadingDialog.setMessage(savedText);
                    // An empty path means nothing was saved. Sharing, finishing and the credit
                    // task are then skipped, but the ad attempt below still happens.
                    if (!TextUtils.isEmpty(savedPath)) {
                        // 统计 PIP 保存
                        Analytics.logEvent("pip_done_ui", "pip_edit_ui");
                        startActivity(CommonShareActivity.newIntent(PipActivity.this, savedPath, CommonShareActivity.ShareSource.PIP));
                        finish();
                        CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.COMPLETE_PIP, new CreditEvent());
                    }
                    // When the ad shows, the loader is released and the dialog is dismissed at
                    // once. Otherwise message 1 dismisses it 1200 ms later.
                    if (interstitialAd != null && interstitialAd.tryShowAd()) {
                        interstitialAd.release();
                        interstitialAd = null;
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1200);
                    }
                    break;
                case 1:
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public final void onBeanSelected(final PipBean bean) {
        // A missing file defers the rebind by 100 ms on the scroll view's queue. pipBean changes
        // only if the rebind leaves a selection.
        if (bean.sourceType == 1 && !FileUtils.fileExists(bean.filePath)) {
            pipScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pipScrollView.bindData(PipHelper.PipType.getInstance(PipActivity.this), PipActivity.this, -1, "pip_edit_ui");
                    PipBean selected = pipScrollView.getSelectedBean();
                    if (selected != null) {
                        pipBean = selected;
                        pipPhotoView.setConfigBean(pipBean);
                    }
                }
            }, 100);
        } else {
            pipBean = bean;
            pipPhotoView.setConfigBean(bean);
        }
    }

    public InterstitialAdLoader interstitialAd;

    @Override
    protected void onDestroy() {
        // Drops pending messages, including the delayed dismiss, so the handler does not touch the
        // dialog after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        pipPhotoView.release();
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
