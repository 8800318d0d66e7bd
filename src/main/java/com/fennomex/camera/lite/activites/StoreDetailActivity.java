/*
 * Shows one store item (a sticker pack, filter or collage, chosen by the key_type extra), loads
 * its details and drives a download button through the four states kept in downloadState. onCreate
 * checks the extras and calls loadStoreData, whose callback switches to the UI thread and passes
 * the item to showStoreItem. showStoreItem fills the preview, sets the first state from the
 * download records and installs the button's click handler. A click on a locked item opens
 * UnlockDialog and a reward ad; otherwise it calls startDownload, which fetches a .7z archive with
 * OkHttp, unpacks it and moves to the downloaded state. updateDownloadButton turns each state into
 * the button text, lock icon and download dialog.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.NativeAdLoader;
import com.fennomex.camera.lite.ad.RewardAd;
import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.loader.RewardAdConfig;
import com.fennomex.camera.lite.ad.reward.RewardAdTracker;
import com.fennomex.camera.lite.ad.widget.UnlockDialog;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.globalprop.GlobalPropManager;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.store.StickerAdapter;
import com.fennomex.camera.lite.store.StoreImageLoader;
import com.fennomex.camera.lite.store.StorePaths;
import com.fennomex.camera.lite.store.data.StoreDataLoader;
import com.fennomex.camera.lite.store.download.DownloadListener;
import com.fennomex.camera.lite.store.download.DownloadTask;
import com.fennomex.camera.lite.store.model.CollageItem;
import com.fennomex.camera.lite.store.model.FilterItem;
import com.fennomex.camera.lite.store.model.StickerItem;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.record.CollageRecords;
import com.fennomex.camera.lite.store.record.FilterRecords;
import com.fennomex.camera.lite.store.record.StickerRecords;
import com.fennomex.camera.lite.store.record.UnlockEvent;
import com.fennomex.camera.lite.store.record.UnlockManager;
import com.fennomex.camera.lite.store.record.asset.StoreAssetHelper;
import com.fennomex.camera.lite.store.view.DownloadDialog;
import com.fennomex.camera.lite.store.view.FilterGradualChangeView;
import com.fennomex.camera.lite.utils.ActivityCleaner;
import com.fennomex.camera.lite.util.FileUtils;

import org.galvalor.stark.nativeads.NativeAd;
import org.uma.utils.ScreenUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The activity is passed as listener to the DownloadDialog and UnlockDialog constructors and is
 * set as rewardAd.listener, so the callbacks at the end of the class come back from those objects.
 */
public class StoreDetailActivity extends AppCompatActivity implements DialogInterface.OnDismissListener,
        RewardAd.RewardListener, UnlockDialog.UnlockListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null when onCreate finishes
     * early.
     */
    @Bind(R.id.store_detail_preview_normal)
    ImageView mPreview;
    @Bind(R.id.store_detail_preview_gradual)
    FilterGradualChangeView mFilterGradualView;

    @Bind(R.id.store_load_failed_container)
    RelativeLayout loadFailedView;

    @Bind(R.id.store_detail_sticker_list)
    RecyclerView mStickerListView;

    @Bind(R.id.store_detail_name)
    TextView mNameView;
    @Bind(R.id.store_detail_desc)
    TextView mDescView;
    @Bind(R.id.store_detail_download)
    FrameLayout mDownaloadContainer;
    @Bind(R.id.store_detail_download_progress)
    ProgressBar mDownaloadProgBar;
    @Bind(R.id.store_detail_download_text)
    TextView mDownloadTextView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * -1 means the key_id extra was missing, and onCreate closes the activity in that case.
     */
    private int storeId;
    /**
     * Per the category mapping in startDownload, 100000 is sticker, 200000 filter and 400000
     * collage; onCreate rejects any other value.
     */
    int storeType;
    private String fromSource;

    private StoreItem storeItem;
    /**
     * The sign comes with the loaded StoreData and is passed unchanged to DownloadTask.
     */
    private String downloadSign;

    private NativeAdLoader downloadAd;
    /**
     * Because this is always false, it never unlocks an item by itself in the three isUnlocked
     * checks.
     */
    private final boolean skipAd = false;
    private final String defaultText = "";
    /**
     * This flag stops a second storeLoader.load while one is running; both loader callbacks clear
     * it before their UI work.
     */
    boolean loading;
    StoreDataLoader.StoreDataCallback loadCallback;
    StoreDataLoader storeLoader;
    DownloadDialog downloadDialog;
    UnlockDialog unlockDialog;
    private RewardAd rewardAd;
    /**
     * Set to false after a successful unlock, so this screen no longer shows the lock icon or
     * opens the unlock dialog.
     */
    private boolean unlockAllowed = true;
    /**
     * Set by startDownload and cleared in onRewardRequested; onUnlockFailed shows its failure
     * toast only while it is false.
     */
    private boolean downloadStarted = false;

    // 272: not downloaded, 273: downloading, 274: downloaded, 275: download failed
    int downloadState = 272;

    @OnClick(R.id.titlebar_left)
    void onBackClick() {
        finish();
    }

    /**
     * The failure panel is hidden before reloading, so only the refresh spinner is visible while
     * the new load runs.
     */
    @OnClick(R.id.store_load_failed_retry)
    void onRetry() {
        loadFailedView.setVisibility(View.GONE);
        loadStoreData();
    }

    /**
     * The extra keys must match those read in onCreate; an id of -1 or an unsupported type makes
     * the new activity finish at once.
     */
    public static Intent createIntent(Context context, int storeType, int id, String fromSource) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("key_type", storeType);
        intent.putExtra("key_id", id);
        intent.putExtra("key_from_source", fromSource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The -1 defaults mark missing extras. The finish happens before setContentView, so no
            // views are bound and no other method of this class may run on that instance.
            storeId = getIntent().getIntExtra("key_id", -1);
            storeType = getIntent().getIntExtra("key_type", -1);
            fromSource = getIntent().getStringExtra("key_from_source");
            if (storeId == -1 || (storeType != 100000 && storeType != 200000
                    && storeType != 400000)) {
                finish();
                return;
            }
            setContentView(R.layout.activity_store_detail);
            ButterKnife.bind(this);
            // Only sticker items show the grid; showStoreItem sets the same visibility again once
            // the item arrives.
            if (storeType == 100000) {
                mStickerListView.setVisibility(View.VISIBLE);
            } else {
                mStickerListView.setVisibility(View.GONE);
            }
            loadStoreData();
    }

    private void loadStoreData() {
        // The work is posted to mRefreshLayout so that setRefreshing(true) runs after the layout
        // is attached. The loader and its callback are created once and reused by every retry.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (storeLoader == null) {
                    storeLoader = new StoreDataLoader(CameraApp.getAppContext());
                }
                if (loadCallback == null) {
                    // Both branches move their view work onto Task.UI_THREAD_EXECUTOR, so the
                    // loader may report from any thread.
                    loadCallback = new StoreDataLoader.StoreDataCallback() {
                        @Override
                        public void onLoaded(final StoreDataLoader.StoreData data) {
                            loading = false;
                            Task.call(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    mRefreshLayout.setRefreshing(false);
                                    // Pull-to-refresh is turned off after the first result,
                                    // success or failure; the spinner is then driven only by
                                    // loadStoreData.
                                    mRefreshLayout.setEnabled(false);
                                    loadFailedView.setVisibility(View.GONE);
                                    // Picks the StoreData field that matches storeType; for any
                                    // other type nothing is shown.
                                    switch (storeType) {
                                        case 100000:
                                            showStoreItem(data.stickerItem, data.sign);
                                            break;
                                        case 200000:
                                            showStoreItem(data.filterItem, data.sign);
                                            break;
                                        case 400000:
                                            showStoreItem(data.collageItem, data.sign);
                                            break;
                                        default:
                                            break;
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }

                        @Override
                        public void onFailed() {
                            loading = false;
                            Task.call(new Callable<Object>() {
                                @Override
                                public Object call() throws Exception {
                                    mRefreshLayout.setRefreshing(false);
                                    mRefreshLayout.setEnabled(false);
                                    loadFailedView.setVisibility(View.VISIBLE);
                                    // Hiding the button means no download can start without an
                                    // item; updateDownloadButton makes the container visible again
                                    // later.
                                    mDownaloadContainer.setVisibility(View.GONE);
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    };
                    storeLoader.callback = loadCallback;
                }
                // A load already in flight is not restarted, but the spinner is still switched on.
                if (!loading) {
                    loading = true;
                    storeLoader.load(storeType, storeId);
                }
                StoreDetailActivity.this.mRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Keeps item and sign for startDownload, builds the preview for the type, sets the first
     * downloadState from the records and installs the button handler. The item is cast to the
     * subclass that matches storeType, so the StoreData field chosen in onLoaded must have that
     * type.
     */
    void showStoreItem(final StoreItem item, String sign) {
        storeItem = item;
        downloadSign = sign;
        mNameView.setText(item.name);
        mDescView.setText(item.desc);
        if (storeType == 200000) {
            mPreview.setVisibility(View.GONE);
            mFilterGradualView.setVisibility(View.VISIBLE);
            // Sizing is posted so it runs after layout. Width is the screen width minus 16dp on
            // each side: for a 1080px screen at 3x density, 1080 - 48 * 2 = 984px.
            mFilterGradualView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mFilterGradualView.getLayoutParams();
                    // The cast requires the view's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) layoutParams;
                    filterParams.width = ScreenUtils.getScreenSize(StoreDetailActivity.this).x
                            - ScreenUtils.dpToPx(StoreDetailActivity.this, 16.0F) * 2;
                    mFilterGradualView.setLayoutParams(filterParams);

                    // Fetch the background image first, then the image the animation changes to
                    Task.callInBackground(new Callable<File>() {
                        @Override
                        public File call() throws Exception {
                            return Glide.with(StoreDetailActivity.this).load(((FilterItem) item).bgImageUrl)
                                    .downloadOnly(mFilterGradualView.getWidth(), mFilterGradualView.getHeight()).get();
                        }
                    }).continueWith(new Continuation<File, Object>() {
                        @Override
                        public Object then(Task<File> task) throws Exception {
                            // decodeFile returns null for a file it cannot decode, and then the
                            // background is not set. The bitmap is scaled to the full screen
                            // width, not to the width computed above.
                            Bitmap bitmap = BitmapFactory.decodeFile(task.getResult().getAbsolutePath());
                            int screenWidth = ScreenUtils.getScreenSize(StoreDetailActivity.this).x;
                            if (bitmap != null) {
                                mFilterGradualView.setBgImageBitmap(
                                        FilterGradualChangeView.scaleToWidth(bitmap, screenWidth));
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, File>() {
                        @Override
                        public File then(Task<Object> task) throws Exception {
                            return Glide.with(StoreDetailActivity.this).load(((FilterItem) item).animationImageUrl)
                                    .downloadOnly(mFilterGradualView.getWidth(), mFilterGradualView.getHeight()).get();
                        }
                    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<File, Object>() {
                        @Override
                        public Object then(Task<File> task) throws Exception {
                            Bitmap bitmap = BitmapFactory.decodeFile(task.getResult().getAbsolutePath());
                            int screenWidth = ScreenUtils.getScreenSize(StoreDetailActivity.this).x;
                            if (bitmap != null) {
                                // The scaled bitmap is kept in the view's animationBitmap field
                                // and also passed to setAnimationImageBitmap.
                                mFilterGradualView.animationBitmap =
                                        FilterGradualChangeView.scaleToWidth(bitmap, screenWidth);
                                mFilterGradualView.setAnimationImageBitmap(mFilterGradualView.animationBitmap);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            });
        } else if (storeType == 100000) {
            mFilterGradualView.setVisibility(View.GONE);
            mPreview.setVisibility(View.VISIBLE);
            // Sticker items show their cover image in the plain preview.
            StoreImageLoader.load(mPreview, item.coverUrl);
        } else {
            mFilterGradualView.setVisibility(View.GONE);
            mPreview.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = mPreview.getLayoutParams();
            // Collage previews are stretched to the parent's full height before the image loads.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPreview.setLayoutParams(layoutParams);

            StoreImageLoader.load(mPreview, ((CollageItem) item).previewUrl);
        }
        if (storeType == 100000) {
            mStickerListView.setVisibility(View.VISIBLE);
            // Four columns. A tap opens the sticker preview screen with the whole URL list and the
            // tapped position, fading in with no exit animation.
            mStickerListView.setLayoutManager(new GridLayoutManager(this, 4));
            mStickerListView.setAdapter(new StickerAdapter(this,
                    ((StickerItem) item).stickerUrls, new StickerAdapter.StickerClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent i = StoreStickerPreviewActivity.createIntent(StoreDetailActivity.this,
                                    ((StickerItem) item).stickerUrls, position);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, 0);
                        }
                    }));
        } else {
            mStickerListView.setVisibility(View.GONE);
        }
        // The download records decide the first state: a record found means 274 (apply), otherwise
        // 272. Any other type keeps the current value.
        switch (storeType) {
            case 100000:
                if (StickerRecords.findDownloaded(this, item.id) == null) {
                    downloadState = 272;
                } else {
                    downloadState = 274;
                }
                break;
            case 200000:
                if (FilterRecords.findDownloaded(this, item.id) == null) {
                    downloadState = 272;
                } else {
                    downloadState = 274;
                }
                break;
            case 400000:
                if (CollageRecords.findDownloaded(this, item.id) == null) {
                    downloadState = 272;
                } else {
                    downloadState = 274;
                }
                break;
            default:
                break;
        }
        // Besides setting the text, this makes the download container visible, which undoes the
        // hide done by onFailed.
        updateDownloadButton(item);

        // The listener is replaced on each showStoreItem, so after a reload only the newest item's
        // handler is active.
        mDownloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 272 and 275 share one path, so a failed download is retried through the same
                // unlock check.
                switch (downloadState) {
                    case 272:
                    case 275:

                        final RewardAdConfig adsConfig = RewardAdConfig.getInstance();
                        // An item counts as unlocked if an unlock record exists, its unlockType is
                        // not 1, or skipAd is set. The dialog opens only if the item is still
                        // locked, unlockAllowed is true and config 17 is enabled. For example,
                        // unlockType 1 with no record opens the dialog, while unlockType 0
                        // downloads at once.
                        boolean isUnlocked = (UnlockManager.findUnlocked(StoreDetailActivity.this, storeItem.id) != null
                                || item.unlockType != 1 || skipAd);
                        if (!isUnlocked && unlockAllowed && adsConfig.isEnabled(17)) {
                            // Detach the previous dialog before replacing it
                            if (unlockDialog != null) {
                                unlockDialog.listener = null;
                            }
                            unlockDialog = new UnlockDialog(StoreDetailActivity.this, StoreDetailActivity.this);
                            // tipView and actionView may be null, so each text is set only when
                            // its view exists.
                            if (unlockDialog.tipView != null) {
                                unlockDialog.tipView.setText(R.string.unlock_store_download_tip);
                            }
                            if (unlockDialog.actionView != null) {
                                unlockDialog.actionView.setText(R.string.unlock_store_download);
                            }
                            unlockDialog.show();
                            // GlobalProp is read off the UI thread, and an empty one is created if
                            // the manager has none. onSuccess passes it to the dialog only when
                            // that task did not fail.
                            Task.callInBackground(new Callable<GlobalProp>() {
                                @Override
                                public GlobalProp call() throws Exception {
                                    GlobalPropManager manager = GlobalPropManager.getInstance();
                                    if (manager.globalProp == null) {
                                        manager.globalProp = new GlobalProp();
                                    }
                                    return manager.globalProp;
                                }
                            }).onSuccess(new Continuation<GlobalProp, Object>() {
                                @Override
                                public Object then(Task<GlobalProp> task) throws Exception {
                                    GlobalProp prop = task.getResult();
                                    // A later click may have replaced unlockDialog, so the prop
                                    // goes to whichever dialog is current.
                                    if (unlockDialog != null) {
                                        unlockDialog.setGlobalProp(prop);
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        } else {
                            startDownload();
                        }
                        break;
                    case 274:
                        // In the downloaded state the button applies the item: each branch logs
                        // the action and opens the matching screen. Only the filter branch passes
                        // storeId, as gotoFilterId.
                        switch (storeType) {
                            case 100000:
                                Analytics.logAction("apply_sticker", "store_detail_ui");
                                Intent intent = new Intent(StoreDetailActivity.this, GalleryActivity.class);
                                intent.putExtra("isFromHomeEdit", false);
                                intent.putExtra("EnableCameraIcon", false);
                                intent.putExtra("EnableLongPress", false);
                                intent.putExtra("onlyForAddSticker", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                                break;
                            case 200000:
                                Analytics.logAction("apply_filter", "store_detail_ui");
                                Intent i = new Intent(StoreDetailActivity.this, MainActivity.class);
                                i.putExtra("isFromHome", false);
                                i.putExtra("gotoFilterId", storeId);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                                break;
                            case 400000:
                                Analytics.logAction("apply_collage", "store_detail_ui");
                                Intent collageIntent = CollageActivity.createIntent(StoreDetailActivity.this, false);
                                startActivity(collageIntent);
                                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Nothing here checks the current state; the callers reach it from 272 or 275 or after an
     * unlock. item and sign are copied to finals, so this download's callbacks keep using them
     * even if a reload replaces the fields.
     */
    private void startDownload() {
        downloadStarted = true;
        final StoreItem item = storeItem;
        final String sign = downloadSign;

        // This loader fills the ad slot of the download dialog; onDismiss releases it, so each
        // call builds a new one.
        downloadAd = new NativeAdLoader(this, 15, "YOUR_DOWNLOAD_AD_UNIT_ID",
                new NativeAdListener() {
            @Override
            public void onAdLoaded(final NativeAd nativeAd) {
                // The ad is placed only while the dialog is showing. If progress already reached
                // 100 before the ad arrived, the dialog is completed here.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    if (downloadDialog.isShowing() && downloadDialog.adView != null) {
                        downloadDialog.adLoaded = true;
                        downloadDialog.adView.setNativeAd(nativeAd);
                        if (!downloadDialog.completed && downloadDialog.progressBar.getProgress() == 100) {
                            downloadDialog.complete();
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                if (downloadDialog != null) {
                    downloadDialog.close();
                }
            }
        });

        // The archive path is <root>/<folder>/<id>.7z, and collage uses the folder "stylish"; for
        // a filter with id 42 it is <root>/filter/42.7z. An unknown type leaves the path empty.
        final int itemId = item.id;
        String path = "";
        switch (storeType) {
            case 100000:
                path = StorePaths.getRootPath(this) + File.separator + "sticker" + File.separator + itemId + ".7z";
                break;
            case 200000:
                path = StorePaths.getRootPath(this) + File.separator + "filter" + File.separator + itemId + ".7z";
                break;
            case 400000:
                path = StorePaths.getRootPath(this) + File.separator + "stylish" + File.separator + itemId + ".7z";
                break;
            default:
                break;
        }

        boolean urlValid = false;
        // The only check is that java.net.URL can parse the string; a malformed URL leads to 275
        // without any request.
        try {
            new URL(item.downloadUrl);
            urlValid = true;
        } catch (MalformedURLException e) {
            urlValid = false;
        }

        // The analytics category comes from item.type, not from storeType; any other value gives
        // an empty label.
        final String category = item.type == 100000 ? "sticker" :
                (item.type == 200000 ? "filter" :
                        (item.type == 400000 ? "collage" : ""));
        final long startTime = System.currentTimeMillis();
        // Both FileUtils.prepareFile on the path and the URL check must pass; otherwise the state
        // goes straight to 275 and the button offers retry.
        if (FileUtils.prepareFile(path) && urlValid) {
            // Entering 273 before the request makes updateDownloadButton create and show the
            // DownloadDialog that the callbacks below update.
            downloadState = 273;
            updateDownloadButton(item);

            String downloadUrl = item.downloadUrl;
            File file = new File(path);
            final String archivePath = path;
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onProgress(final long total, final long downloaded) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // The percentage is computed as a float and truncated: 1536 of 4096
                            // bytes gives 37.5, shown as 37.
                            mDownaloadProgBar.setProgress((int) ((float) downloaded / total * 100.0F));
                            downloadDialog.setProgress((int) ((float) downloaded / total * 100.0F));
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onFailed(final int errorCode) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // The failure is logged with the elapsed milliseconds and the error
                            // code as result; moving to 275 closes the dialog and shows retry.
                            downloadState = 275;
                            Analytics.logDownload("store_asset_item",
                                    itemId + "",
                                    category,
                                    System.currentTimeMillis() - startTime,
                                    errorCode + "",
                                    fromSource,
                                    item.tag);
                            updateDownloadButton(item);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onComplete() {
                    Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                        // Success is logged with result "200" before unpacking; the state stays
                        // 273 until onApplied.
                        Analytics.logDownload("store_asset_item",
                                itemId + "",
                                category,
                                System.currentTimeMillis() - startTime,
                                "200",
                                fromSource,
                                item.tag);
                        // The extraction folder is the archive path without ".7z" plus a trailing
                        // separator, for example <root>/sticker/42/ next to <root>/sticker/42.7z.
                        String extractDirPath = "";
                        switch (storeType) {
                            case 100000:
                                extractDirPath = StorePaths.getRootPath(StoreDetailActivity.this) + File.separator + "sticker" + File.separator + itemId + File.separator;
                                break;
                            case 200000:
                                extractDirPath = StorePaths.getRootPath(StoreDetailActivity.this) + File.separator + "filter" + File.separator + itemId + File.separator;
                                break;
                            case 400000:
                                extractDirPath = StorePaths.getRootPath(StoreDetailActivity.this) + File.separator + "stylish" + File.separator + itemId + File.separator;
                                break;
                            default:
                                break;
                        }
                        // Unpack the archive, then switch the button to "apply"
                        switch (storeType) {
                            case 100000:
                                // Each branch casts item to its type's class so the matching
                                // unpack overload runs; onApplied sets 274, and
                                // updateDownloadButton then completes the dialog.
                                StoreAssetHelper.unpack(archivePath, extractDirPath, (StickerItem) item, new StoreAssetHelper.ApplyCallback() {
                                            @Override
                                            public void onApplied() {
                                                downloadState = 274;
                                                updateDownloadButton(item);
                                            }
                                        });
                                break;
                            case 200000:
                                StoreAssetHelper.unpack(archivePath, extractDirPath, (FilterItem) item, new StoreAssetHelper.ApplyCallback() {
                                            @Override
                                            public void onApplied() {
                                                downloadState = 274;
                                                updateDownloadButton(item);
                                            }
                                        });
                                break;
                            case 400000:
                                StoreAssetHelper.unpack(archivePath, extractDirPath, (CollageItem) item, new StoreAssetHelper.ApplyCallback() {
                                            @Override
                                            public void onApplied() {
                                                downloadState = 274;
                                                updateDownloadButton(item);
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                        return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
                }
            };
            // One static client on DownloadTask is shared by all downloads. The first download
            // creates it with a 20s connect timeout, 10s read and write timeouts, and redirects
            // followed, including between HTTP and HTTPS.
            Request request = new Request.Builder().url(downloadUrl).build();
            if (DownloadTask.client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS);
                builder.followSslRedirects(true);
                builder.followRedirects(true);
                DownloadTask.client = builder.build();
            }
            // enqueue returns at once; OkHttp runs the call on its own threads and hands the
            // response to DownloadTask with the target file, sign and listener.
            DownloadTask.client.newCall(request).enqueue(new DownloadTask(downloadUrl, file, sign, listener));
        } else {
            downloadState = 275;
            updateDownloadButton(item);
        }
    }

    /**
     * Shows downloadState on the button. It also creates, completes or closes the download dialog,
     * so each call must come after downloadState is set.
     */
    private void updateDownloadButton(StoreItem item) {
        if (mDownaloadContainer.getVisibility() == View.GONE) {
            // The container is shown again in case onFailed hid it.
            mDownaloadContainer.setVisibility(View.VISIBLE);
        }
        switch (downloadState) {
            case 272:
                mDownloadTextView.setText(getResources().getString(R.string.store_free_download));
                final RewardAdConfig adsConfig = RewardAdConfig.getInstance();
                boolean isUnlocked = (UnlockManager.findUnlocked(StoreDetailActivity.this, storeItem.id) != null
                        || item.unlockType != 1 || skipAd);
                // The lock icon follows the same test as the click handler, so it shows exactly
                // when a click would open the unlock dialog.
                if (!isUnlocked && unlockAllowed && adsConfig.isEnabled(17)) {
                    Drawable lockDrawable = getResources().getDrawable(R.drawable.icon_lock);
                    lockDrawable.setBounds(0, 0, lockDrawable.getIntrinsicWidth(), lockDrawable.getIntrinsicHeight());
                    mDownloadTextView.setCompoundDrawables(lockDrawable, null, null, null);
                }
                break;
            case 273:
                mDownloadTextView.setCompoundDrawables(null, null, null, null);
                mDownloadTextView.setText(getResources().getString(R.string.store_downloading));
                // Each entry into 273 builds a new DownloadDialog and drops the earlier reference.
                // Stickers fill up to four preview slots from the first URLs, and each slot is
                // filled only if the dialog and that slot exist.
                downloadDialog = new DownloadDialog(StoreDetailActivity.this, StoreDetailActivity.this);
                switch (item.type) {
                    case 100000:
                        // Show up to four sticker previews
                        List stickers = ((StickerItem) item).stickerUrls;
                        if (stickers != null) {
                            if (downloadDialog.dialog != null && downloadDialog.preview1 != null && stickers.size() > 0) {
                                downloadDialog.loadPreview(downloadDialog.preview1, (String) stickers.get(0));
                            }
                            if (downloadDialog.dialog != null && downloadDialog.preview2 != null && stickers.size() > 1) {
                                downloadDialog.loadPreview(downloadDialog.preview2, (String) stickers.get(1));
                            }
                            if (downloadDialog.dialog != null && downloadDialog.preview3 != null && stickers.size() > 2) {
                                downloadDialog.loadPreview(downloadDialog.preview3, (String) stickers.get(2));
                            }
                            if (downloadDialog.dialog != null && downloadDialog.preview4 != null && stickers.size() > 3) {
                                downloadDialog.loadPreview(downloadDialog.preview4, (String) stickers.get(3));
                            }
                        }
                        break;
                    case 200000:
                        downloadDialog.setPreview(((FilterItem) item).bgImageUrl);
                        break;
                    case 400000:
                        downloadDialog.setPreview(((CollageItem) item).previewUrl);
                        break;
                    default:
                        break;
                }
                // The dialog is shown after its previews are queued.
                if (downloadDialog.dialog != null) {
                    downloadDialog.dialog.show();
                }
                break;
            case 274:
                mDownloadTextView.setCompoundDrawables(null, null, null, null);
                mDownloadTextView.setText(getResources().getString(R.string.store_apply));
                // The bar is set to 100 even if onProgress never got there. A dialog, if one
                // exists, is completed; there is none when 274 came from the records.
                mDownaloadProgBar.setProgress(100);
                if (downloadDialog != null) {
                    downloadDialog.setProgress(100);
                    downloadDialog.complete();
                }
                break;
            case 275:
                // On failure the lock icon returns while the item is still locked, progress resets
                // to 0 and any open dialog closes.
                final RewardAdConfig config = RewardAdConfig.getInstance();
                boolean isUnlocked1 = (UnlockManager.findUnlocked(StoreDetailActivity.this, storeItem.id) != null
                        || item.unlockType != 1 || skipAd);
                if (!isUnlocked1 && unlockAllowed && config.isEnabled(17)) {
                    Drawable lockDrawable = getResources().getDrawable(R.drawable.icon_lock);
                    lockDrawable.setBounds(0, 0, lockDrawable.getIntrinsicWidth(), lockDrawable.getIntrinsicHeight());
                    mDownloadTextView.setCompoundDrawables(lockDrawable, null, null, null);
                }

                mDownloadTextView.setText(getResources().getString(R.string.store_download_retry));
                mDownaloadProgBar.setProgress(0);
                if (downloadDialog != null) {
                    downloadDialog.close();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the download dialog releases the native ad loader and clears the field, so the
     * next startDownload builds a new one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (downloadAd != null) {
            downloadAd.release();
            downloadAd = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reward ad exists only after onRewardRequested, so it may still be null here.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        ActivityCleaner.release(this);
    }

    @Override
    public final void onRewardRequested() {
        // The reward ad is created once, with the same 17 that isEnabled checks, and reused after
        // that. Clearing downloadStarted lets onUnlockFailed show its toast for this attempt, and
        // the dialog shows loading while the ad loads.
        if (rewardAd == null) {
            rewardAd = new RewardAd(this, 17, "YOUR_REWARDED_AD_UNIT_ID");
        }
        downloadStarted = false;
        rewardAd.listener = this;
        rewardAd.load();
        if (unlockDialog != null) {
            unlockDialog.showLoading();
        }
    }

    @Override
    public final void onRewardGranted(GlobalProp prop) {
        // The reward is tracked only when a prop is given. unlockAllowed is cleared before
        // startDownload, so its updateDownloadButton calls show no lock icon. recordUnlock then
        // saves the unlock so later isUnlocked checks pass.
        if (prop != null) {
            RewardAdTracker.track(this, prop.rewardKey, prop.rewardValue);
        }
        Toast.makeText(this, getString(R.string.store_unlock_success), Toast.LENGTH_LONG).show();
        unlockAllowed = false;
        startDownload();
        recordUnlock();
    }

    @Override
    public final void onRewardFailed() {
        Toast.makeText(this, getString(R.string.store_unlock_fail), Toast.LENGTH_LONG).show();
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
    }

    @Override
    public final void onRewardVerified(org.galvalor.stark.reward.RewardAd token) {
        // The ad is shown only if the unlock dialog is still open, so closing the dialog while the
        // ad loads means it is never shown.
        if (unlockDialog != null && unlockDialog.isShowing()) {
            if (unlockDialog != null) {
                unlockDialog.hideLoading();
            }
            if (token.isReady()) {
                token.show();
            }
        }
    }

    @Override
    public final void onRewardClosed() {
        // When the reward ad closes, the still-open dialog stops loading and returns to its first
        // state for another try.
        if (unlockDialog != null && unlockDialog.isShowing()) {
            unlockDialog.hideLoading();
            unlockDialog.reset();
        }
    }

    @Override
    public final void onRewardDismissed() {
        // rewardAd is cleared of pendingShow only if it was ever created.
        if (rewardAd != null) {
            rewardAd.pendingShow = false;
        }
    }

    /**
     * Saves an unlock record for the current item, skipping it if one already exists; the event
     * holds only itemId.
     */
    private void recordUnlock() {
        if (UnlockManager.findUnlocked(this, storeItem.id) == null) {
            UnlockEvent event = new UnlockEvent();
            event.itemId = storeItem.id;
            UnlockManager.getInstance(this).save(event);
        }
    }

    @Override
    public final void onUnlockSucceeded() {
        Toast.makeText(this, getString(R.string.store_unlock_success), Toast.LENGTH_LONG).show();
        unlockAllowed = false;
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        startDownload();
        recordUnlock();
    }

    @Override
    public final void onUnlockCancelled() {
        // The dialog stops loading and closes; the button stays in its current state.
        if (unlockDialog != null) {
            unlockDialog.hideLoading();
            unlockDialog.dismiss();
        }
    }

    @Override
    public final void onUnlockFailed() {
        if (unlockDialog != null) {
            unlockDialog.hideLoading();
            unlockDialog.dismiss();
        }
        // The failure toast is skipped once a download has started after the last reward request.
        if (!downloadStarted) {
            Toast.makeText(this, getString(R.string.store_unlock_fail), Toast.LENGTH_LONG).show();
        }
    }
}
