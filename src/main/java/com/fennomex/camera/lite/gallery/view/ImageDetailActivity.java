/*
 * Shows a folder's or the whole gallery's images as swipeable full-screen pages, with actions to
 * share, delete, edit, view details, rename, save as, copy and move. loadImages queries the path
 * list off the main thread, then setupPager builds a fresh PhotoPagerAdapter on the UI thread and
 * opens it at currentImagePath. currentImagePath is the state that carries the shown image across
 * reloads, resumes, renames, edits, deletes and restored instance state. Deleting runs in steps:
 * the delete button opens a ConfirmDialog and starts loading a native ad, confirming calls
 * onDeleteStart, and the handler then removes the media-store row and reports the result. A
 * "ad_index" entry in imagePaths marks an ad page, and selecting that page fades the bottom button
 * group out.
 */
package com.fennomex.camera.lite.gallery.view;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.ad.NativeAdLoader;
import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.promo.AdUtils;
import com.fennomex.camera.lite.ad.promo.PromoPrefs;
import com.fennomex.camera.lite.ad.promotion.WallpaperPromotionDialog;
import com.fennomex.camera.lite.ad.widget.LoadingDialog;
import com.fennomex.camera.lite.anim.AnimationEndListener;
import com.fennomex.camera.lite.anim.GalleryPageTransformer;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.gallery.data.GalleryQuery;
import com.fennomex.camera.lite.gallery.data.ImageFileManager;
import com.fennomex.camera.lite.gallery.data.PhotoManager;
import com.fennomex.camera.lite.globalprop.PromotionInfo;
import com.fennomex.camera.lite.globalprop.WallpaperPromotion;
import com.fennomex.camera.lite.model.tip.TipPopup;
import com.fennomex.camera.lite.rateus.RateUsConfig;
import com.fennomex.camera.lite.socialshare.core.ShareLauncher;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.DelayedToggle;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.EventBusUtils;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.widget.PhotoPagerAdapter;
import com.fennomex.camera.lite.widget.PhotoView;
import com.fennomex.camera.lite.widget.PhotoViewPager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;
import org.njord.credit.event.CreditEvent;
import org.galvalor.stark.nativeads.NativeAd;

public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        PhotoManager.OnPhotoChangeListener, ImageFileManager.OperationListener, ImageFileManager.OnDeleteDoneListener,
        RenameDialog.RenameListener, TargetFolderDialog.Listener, EventBusUtils.EventMarker, PhotoView.ScreenTapListener,
        PhotoViewPager.OnInterceptTouchListener, ConfirmDialog.ConfirmDialogListener, PhotoPagerAdapter.PageListener {

    /**
     * Used only as labels. The rotation field is set to one of them from the display rotation, and
     * comparing it with landscapeRotation picks where the edit tip appears.
     */
    private static int portraitRotation = Surface.ROTATION_0;
    private static int landscapeRotation = Surface.ROTATION_90;

    @Bind(R.id.backBtn)
    ImageView backButton;
    @Bind(R.id.view_pager_title)
    TextView viewPagerTitle;
    @Bind(R.id.switch_gallery_top_menu)
    ImageView switchGalleryTopMenuButton;
    @Bind(R.id.image_counter)
    TextView imageCounter;
    @Bind(R.id.more)
    View moreButton;
    @Bind(R.id.galleryImagePager)
    PhotoViewPager galleryImagePager;
    @Bind(R.id.shareImage)
    View shareButton;
    @Bind(R.id.deleteImage)
    View deleteButton;
    @Bind(R.id.editImage)
    View editImage;
    @Bind(R.id.detailImage)
    View detailButton;
    @Bind(R.id.no_photo)
    TextView noPhoto;
    @Bind(R.id.buttonGroup)
    View buttonGroupView;
    @Bind(R.id.toolBarLayout)
    View mToolbarLayout;
    @Bind(R.id.share_text)
    TextView shareText;
    @Bind(R.id.delete_text)
    TextView deleteText;
    @Bind(R.id.edit_text)
    TextView editText;
    @Bind(R.id.detail_text)
    TextView detailText;
    /**
     * Rebuilt on every setupPager call. The old instance is released there and destroyed in
     * onDestroy.
     */
    PhotoPagerAdapter pagerAdapter = null;
    /**
     * Replaced on each loadImages result. After a delete the same list object becomes the
     * adapter's items, so the two stay in step.
     */
    List<String> imagePaths = null;
    /**
     * Loads the ad shown in the delete result dialog. It is created on the first delete click and
     * reloaded on later clicks.
     */
    NativeAdLoader deleteAdLoader;
    NativeAdLoader previewAdLoader;
    /**
     * The ad held for the delete result. The delete loader replaces it, and the handler drops it
     * once it is expired, impressed or clicked.
     */
    NativeAd nativeAd;
    LoadingDialog loadingDialog;
    /**
     * Set when the controls are hidden because the ad page was reached. onPageSelected and the
     * adapter's data-change callback read it to bring the toolbar back.
     */
    boolean toolbarHidden;
    private PopupWindow popupWindow = null;
    private Dialog dialog;
    private boolean canShowRate;
    private int rotation = portraitRotation;
    private TipPopup editTip = null;
    private String currentImagePath = null;
    private boolean fromHome = false;
    private boolean fromDcim = false;
    private boolean bucketAvailable = false;
    private String bucketName = null;
    private long bucketId = 0;
    private ImageFileManager imageFileManager = null;
    private String fromSource = "";
    private int shareType;
    /**
     * Cancelled in onDestroy. A loadImages query still running then skips its UI-thread
     * continuation.
     */
    private CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    /**
     * Cleared by onRename and set again by onReloadRequested. While false, confirming the dialog
     * does not schedule a reload.
     */
    private boolean canRefresh = true;
    WallpaperPromotionDialog setAsDialog = null;

    /**
     * Created while the activity is built on the main thread, so messages run on that thread.
     * Nothing runs once the activity is finishing. Message 0 performs the delete and message 2
     * closes the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    // Posted by onDeleteStart 1500 ms after the loading dialog appears, which
                    // gives the delete ad loader time to deliver. The ad is shown only if it is
                    // not expired, impressed or clicked. A stale ad is destroyed and
                    // cleared, so the next delete loads a fresh one.
                    case 0:
                        if (nativeAd != null) {
                            if (nativeAd.isExpired() || nativeAd.isImpressed() || nativeAd.isClicked()) {
                                nativeAd.destroy();
                                nativeAd = null;
                                deleteCurrentImage(null);
                            } else {
                                deleteCurrentImage(nativeAd);
                            }
                        } else {
                            deleteCurrentImage(null);
                        }
                        onDeleteFinished();
                        break;
                    // Sent 1200 ms after a result shown without an ad. When an ad is shown, no
                    // such message is posted.
                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private final int stateOne = 1;
    /**
     * Matches case 2 of the handler.
     */
    private final int dismissResultMessage = 2;

    /**
     * Deletes the media-store entry for the current page and reports the outcome in loadingDialog,
     * together with nativeAd when one is passed. It needs loadingDialog to have been created by
     * onDeleteStart. The row is matched on its DATA column, first by canonical path and then by
     * absolute path. Any exception, including the one thrown when neither path matches, ends in
     * the failure message.
     */
    private void deleteCurrentImage(NativeAd nativeAd) {
        String resultSucc = getString(R.string.image_deleted_successful);
        String resultFail = getString(R.string.delete_fail);
        String currentPath = getCurrentPath();
        // getCurrentPath returns null when the list is empty or the pager index is past the list.
        // In that case failure is reported without touching storage.
        if (currentPath == null) {
            if (nativeAd == null) {
                loadingDialog.showResult(resultFail);
                handler.sendEmptyMessageDelayed(dismissResultMessage, 1200);
            } else {
                loadingDialog.showResult(nativeAd, resultFail);
            }
        } else {
            final File file = new File(currentPath);
            try {
                // Without delete permission nothing is removed, and a message specific to
                // permissions is shown instead.
                if (FileUtils.hasDeletePermission(this, currentPath)) {
                    ContentResolver contentResolver = getContentResolver();
                    String canonicalPath;
                    try {
                        // Resolves links and relative parts. If that fails, the plain absolute
                        // path is used for the query.
                        canonicalPath = file.getCanonicalPath();
                    } catch (IOException e) {
                        canonicalPath = file.getAbsolutePath();
                    }
                    Uri uri = MediaStore.Files.getContentUri("external");
                    int result = contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
                    // Example: the row stores "/sdcard/DCIM/a.jpg" and the canonical form is
                    // "/storage/emulated/0/DCIM/a.jpg". The first delete matches 0 rows, and the
                    // retry with the absolute path matches it.
                    if (result == 0) {
                        final String absolutePath = file.getAbsolutePath();
                        if (!absolutePath.equals(canonicalPath)) {
                            result = contentResolver.delete(uri,
                                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                        }
                        if (result == 0) {
                            throw new IOException("No media row matched " + absolutePath);
                        }
                    }
                    // Chooses the image to land on next. Example: in [a, b, c], deleting b selects
                    // c, and deleting c selects b.
                    final int indexOf = imagePaths.indexOf(currentPath);
                    if (indexOf > 0) {
                        if (indexOf + 1 < imagePaths.size()) {
                            currentImagePath = imagePaths.get(indexOf + 1);
                        } else {
                            currentImagePath = imagePaths.get(indexOf - 1);
                        }
                    }

                    // All list, adapter and pager changes go to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imagePaths.remove(indexOf);
                            if (imagePaths != null && imagePaths.size() == 0) {
                                finishWithResult();
                            } else {
                                // A list holding only the ad placeholder has no images left, so
                                // the screen closes with RESULT_OK, as it does for an empty list.
                                if (imagePaths.size() == 1 && imagePaths.contains("ad_index")) {
                                    finishWithResult();
                                } else {
                                    PhotoPagerAdapter adapter = pagerAdapter;
                                    int position = indexOf;
                                    adapter.items = imagePaths;
                                    // Keep the ad slot next to the removed position
                                    if (adapter.items.size() == position + 1) {
                                        // Example: the list after removal is [x, y, ad] and the
                                        // position is 2. The ad moves to index 1, giving [x, ad,
                                        // y], so position 2 shows the image y.
                                        if ("ad_index".equals(adapter.items.get(position)) && adapter.items.size() > 1) {
                                            adapter.items.remove(position);
                                            adapter.items.add(position - 1, "ad_index");
                                        }
                                    } else if (adapter.items.size() > position + 1) {
                                        // Example: the list after removal is [x, ad, y, z] and the
                                        // position is 1. The ad shifts right, giving [x, y, ad,
                                        // z], so position 1 shows y.
                                        if ("ad_index".equals(adapter.items.get(position))) {
                                            adapter.items.remove(position);
                                            adapter.items.add(position + 1, "ad_index");
                                        }
                                    } else if (adapter.items.size() == position && adapter.items.size() >= 2
                                            && "ad_index".equals(adapter.items.get(position - 1))) {
                                        adapter.items.remove(position - 1);
                                        adapter.items.add(position - 2, "ad_index");
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Keeps the same index, which now holds the item that slid in.
                                    // ViewPager clamps an index past the end to the last page.
                                    galleryImagePager.setCurrentItem(indexOf, true);
                                    if (imagePaths != null && imagePaths.size() > 0) {
                                        noPhoto.setVisibility(View.GONE);
                                    } else {
                                        noPhoto.setVisibility(View.VISIBLE);
                                    }
                                    int currentItem = galleryImagePager.getCurrentItem();
                                    // Landing on the ad page hides the controls in the same way as
                                    // swiping onto it.
                                    if (pagerAdapter.getAdPosition() == currentItem
                                            && mToolbarLayout.getVisibility() == View.VISIBLE) {
                                        toolbarHidden = true;
                                        dismissTips();
                                        hideToolbar();
                                    }
                                    if (imagePaths != null && imagePaths.size() > 0) {
                                        // The counter is 1-based against the adapter's count.
                                        // Example: the third of five pages reads "3/5".
                                        imageCounter.setText(String.valueOf(currentItem + 1) + "/" + String.valueOf(pagerAdapter.getCount()));
                                    } else {
                                        imageCounter.setText("0/0");
                                    }
                                }
                            }
                        }
                    });

                    // Success is reported before the credit task is completed.
                    if (nativeAd == null) {
                        loadingDialog.showResult(resultSucc);
                        handler.sendEmptyMessageDelayed(dismissResultMessage, 1200);
                    } else {
                        loadingDialog.showResult(nativeAd, resultSucc);
                    }
                    // The credit task is reported only after a media row has actually been
                    // deleted.
                    CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.COMPLETE_DELETING, new CreditEvent());
                } else {
                    if (nativeAd == null) {
                        loadingDialog.showResult(getString(R.string.delete_image_no_permission_toast));
                        handler.sendEmptyMessageDelayed(dismissResultMessage, 1200);
                    } else {
                        loadingDialog.showResult(nativeAd, getString(R.string.delete_image_no_permission_toast));
                    }
                }
            } catch (Exception e) {
                if (nativeAd == null) {
                    loadingDialog.showResult(resultFail);
                    handler.sendEmptyMessageDelayed(dismissResultMessage, 1200);
                } else {
                    loadingDialog.showResult(nativeAd, resultFail);
                }
            }
        }
    }

    /**
     * Tears down the previous adapter and preview ad loader, then builds a new adapter over
     * imagePaths with this activity as its page listener. It opens the adapter at currentImagePath
     * and updates the counter. It also records the display rotation and, until it has been seen,
     * shows the edit tip.
     */
    private void setupPager() {
        if (previewAdLoader != null) {
            previewAdLoader.release();
            previewAdLoader = null;
        }
        // The pager is emptied before the old adapter is released. The new adapter is attached
        // further down, once the pager has no adapter.
        galleryImagePager.setAdapter(null);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        pagerAdapter = null;
        if (pagerAdapter == null) {
            pagerAdapter = new PhotoPagerAdapter(ImageDetailActivity.this, new PhotoPagerAdapter.DataChangeListener() {
                @Override
                public void onDataChanged() {
                    // An empty list closes the screen. Otherwise, controls that were hidden for
                    // the ad page come back and the counter is refreshed.
                    if (imagePaths.size() == 0) {
                        finish();
                    } else {
                        if (toolbarHidden) {
                            toolbarHidden = false;
                            int currentItem = galleryImagePager.getCurrentItem();
                            imageCounter.setText(String.valueOf(currentItem + 1) + "/" + String.valueOf(pagerAdapter.getCount()));

                            showToolbar();
                        }
                    }
                }
            });
            pagerAdapter.pageListener = this;
            galleryImagePager.addOnPageChangeListener(this);
            galleryImagePager.setOnInterceptTouchListener(this);
            GalleryPageTransformer pageTransformer = new GalleryPageTransformer();
            galleryImagePager.setPageTransformer(true, pageTransformer);
            if (previewAdLoader == null) {
                // The loaded ad goes to the adapter at the current page. The counter is then
                // rewritten from the adapter's count.
                previewAdLoader = new NativeAdLoader(this, 11, "AceCam-Photos-Preview-0011",
                        new NativeAdListener() {
                            @Override
                            public final void onAdLoaded(final NativeAd nativeAd) {
                                if (pagerAdapter != null) {
                                    pagerAdapter.setNativeAd(nativeAd, galleryImagePager.getCurrentItem());
                                    imageCounter.setText((galleryImagePager.getCurrentItem() + 1) + "/" + String.valueOf(pagerAdapter.getCount()));
                                }
                            }

                            @Override
                            public final void onLoadFailed() {
                            }
                        });
            } else {
                previewAdLoader.reload();
            }
        }
        if (galleryImagePager.getAdapter() == null) {
            galleryImagePager.setAdapter(pagerAdapter);
        }
        // Example: if currentImagePath was deleted elsewhere, indexOf gives -1, which falls back
        // to the first page. It also falls back to the first page when no path is known.
        int position = 0;
        if (currentImagePath != null && imagePaths != null) {
            position = imagePaths.indexOf(currentImagePath);
        }
        if (position == -1) {
            position = 0;
        }
        noPhoto.setVisibility(View.GONE);
        pagerAdapter.setItems(imagePaths, position);

        if (imagePaths != null && imagePaths.size() > 0) {
            imageCounter.setText(String.valueOf(position + 1) + "/" + String.valueOf(pagerAdapter.getCount()));
        } else {
            // An empty list closes the screen with RESULT_OK.
            finishWithResult();
        }

        galleryImagePager.setCurrentItem(position);
        // ROTATION_0 maps to portrait, and 90 or 270 map to landscape. ROTATION_180 matches
        // neither case, so the previous value is kept.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                this.rotation = portraitRotation;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                this.rotation = landscapeRotation;
        }
        AppPreferences appPreferences = AppPreferences.getInstance();

        // The tip appears only while the preference says it has not been seen. Dismissing it in
        // any way marks it as seen.
        if (!appPreferences.isEditTipShown()) {
            if (editTip == null) {
                TipPopup.Builder builder = new TipPopup.Builder(this);
                builder.anchorView = editImage;
                builder.text = getString(R.string.click_to_edit);
                builder.gravity = Gravity.TOP;
                builder.dismissOnTouch = true;
                builder.dismissListener = new TipPopup.DismissListener() {
                    @Override
                    public void onTipDismissed() {
                        AppPreferences.getInstance().markEditTipShown();
                    }
                };
                builder.anchorView = editImage;
                // Replaces the earlier TOP setting. In landscape the tip goes below the edit
                // button, and in portrait above it.
                builder.gravity = this.rotation == landscapeRotation ? Gravity.BOTTOM : Gravity.TOP;
                editTip = builder.build();
                editTip.show();
                // The timer's task, hideControlsTask, dismisses the tip through dismissTips.
                autoHideTimer.resume();
            }
        }

    }

    /**
     * Returns true only after showing the wallpaper promotion dialog. The caller then skips its
     * own save-as. Each check that fails returns false: no promotion, app already installed,
     * invalid promotion, show limit reached, or interval not yet passed.
     */
    private boolean showWallpaperPromotion() {
        PromotionInfo promotionInfo = WallpaperPromotion.getInstance().promotion;
        if (promotionInfo == null) {
            return false;
        }

        if (AdUtils.isAppInstalled(this, promotionInfo.packageName)) {
            return false;
        }

        if (!promotionInfo.isValid()) {
            return false;
        }

        // Example: with showTimes 3 and a stored count of 3, the promotion is not shown again.
        int showTime = PromoPrefs.getCount(promotionInfo.packageName);
        if (showTime >= promotionInfo.showTimes) {
            return false;
        }

        long prevShowTime = PromoPrefs.getTimestamp(promotionInfo.packageName);
        long now = System.currentTimeMillis();
        // The interval is in hours and converted to ms. Example: showIntervalHour 24 gives
        // 86,400,000 ms, so a showing 10 hours ago blocks this one. Exactly 24 hours also blocks,
        // because of <=.
        if ((now - prevShowTime) <= promotionInfo.showIntervalHour * 60 * 60 * 1000) {
            return false;
        }

        // The count and timestamp are stored before the dialog is shown, so the limits hold even
        // if it never appears.
        PromoPrefs.saveCount(promotionInfo.packageName, showTime + 1);
        PromoPrefs.saveTimestamp(promotionInfo.packageName, System.currentTimeMillis());

        setAsDialog = new WallpaperPromotionDialog(this, promotionInfo, new WallpaperPromotionDialog.Listener() {
            @Override
            public void onSetSystemWallpaper() {
                if (setAsDialog != null)  {
                    setAsDialog.dismiss();
                }

                String currentPath = getCurrentPath();
                if (!currentPath.isEmpty()) {
                    GalleryPhoto photo = PhotoManager.getInstance().getPhotoByPath(currentPath);
                    if (photo != null) {
                        ImageFileManager.saveAs(photo, ImageDetailActivity.this);
                    }
                }
            }

            @Override
            public void onDownload() {
                if (setAsDialog != null)  {
                    setAsDialog.dismiss();
                }

                // The download choice opens the promotion using its store offer and apk url, then
                // logs the click.
                AdUtils.openPromotion(ImageDetailActivity.this, promotionInfo.gpOffer, promotionInfo.apkUrl);

                Analytics.logClick("promote_set_as_download_btn", "photos_page");
            }

            @Override
            public void onClose() {
                if (setAsDialog != null)  {
                    setAsDialog.dismiss();
                }
            }
        });
        // The inner dialog is shown only if the wrapper built one. True is still returned either
        // way.
        if (setAsDialog.dialog != null) {
            setAsDialog.dialog.show();
        }

        Analytics.logEvent("promote_set_as_dialog_ui", "photos_page");

        return true;
    }

    @Override
    public final int getCurrentPosition() {
        return galleryImagePager.getCurrentItem();
    }

    /**
     * Renames the current file inside its own directory and always gives it a ".jpg" extension. On
     * success currentImagePath follows the new name, so the next reload opens that file.
     */
    @Override
    public final void onRename(String newName) {
        newName = newName.trim();
        // A name that is blank after trimming is refused with a toast.
        if (newName.equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.gallery_name_not_empty) + newName, Toast.LENGTH_LONG).show();
            return;
        }
        int current = galleryImagePager.getCurrentItem();
        if (imagePaths != null && galleryImagePager.getCurrentItem() < imagePaths.size()) {
            String currentPath = getCurrentPath();
            int index = currentPath.lastIndexOf("/");
            if (index >= 0) {
                String targetPath;
                // Example: "/x/DCIM/IMG_1.jpg" renamed to "beach" gives "/x/DCIM/beach.jpg". The
                // ++index keeps the slash in the prefix.
                targetPath = currentPath.substring(0, ++index) + newName + ".jpg";
                // Cleared so onDialogButtonClick does not reload while the rename is pending.
                // onReloadRequested sets it back to true.
                this.canRefresh = false;
                if (imageFileManager.rename(getCurrentPath(), newName)) {

                    this.currentImagePath = targetPath;
                    Toast.makeText(this, getString(R.string.gallery_rename_file_ok), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(this, getString(R.string.gallery_rename_file_fail), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onDialogButtonClick(int which) {
        // The delete dialog's confirm starts the deletion.
        if (which == PhotoManager.ManagerEvent.CONFIRM) {
            onDeleteStart(getCurrentPosition());
        }
        // Schedules loadImages after 400 ms. The delete itself runs from the handler 1500 ms after
        // onDeleteStart. A rename that is still pending suppresses the reload.
        if (canRefresh && which == PhotoManager.ManagerEvent.CONFIRM) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImages();
                }
            }, 400L);
        }
    }

    @OnClick(R.id.shareImage)
    void onClickShare() {
        // ClickThrottle drops rapid repeat taps.
        if (ClickThrottle.isClickAllowed()) {
            dismissTips();
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            } else {
                // Share, delete and edit stay disabled while sharing. Case 2 of onActivityResult
                // turns them back on.
                deleteButton.setClickable(false);
                shareButton.setClickable(false);
                editImage.setClickable(false);
                List<String> photos = new ArrayList<>();
                photos.add(getCurrentPath());
                ShareLauncher.launchShare(this, photos, true, null, 2);

                Analytics.logEvent("share_dialog", "photos_page");
            }
        }
    }

    /**
     * Opens the delete confirmation and, at the same time, fetches an ad for the result dialog
     * unless a fresh one is already held. Confirming leads to onDialogButtonClick and then
     * onDeleteStart.
     */
    @OnClick(R.id.deleteImage)
    void onClickDeleteImage() {
        if (ClickThrottle.isClickAllowed()) {
            Analytics.logClick("photo_delete_btn", "photos_page");
            dismissTips();
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                String title = getString(R.string.delete_image_title);
                String msg = getString(R.string.delete_image_message);
                String positiveBtn = getString(R.string.yes);
                String negativeBtn = getString(R.string.no);
                ConfirmDialog dialog = ConfirmDialog.newInstance(title, msg, -1, negativeBtn, positiveBtn, true);
                dialog.listener = this;
                dialog.show(ft, "deletedialog");
                if (nativeAd == null || nativeAd.isExpired() || nativeAd.isImpressed() || nativeAd.isClicked()) {
                    if (deleteAdLoader == null) {
                        deleteAdLoader = new NativeAdLoader(this,
                                4, "AceCam-Photos-Delete-0004", new NativeAdListener() {
                            @Override
                            public final void onAdLoaded(final NativeAd nativeAd) {
                                // A newer ad replaces the held one. The old one has its listener
                                // removed and is destroyed, so it cannot call back.
                                if (ImageDetailActivity.this.nativeAd != null) {
                                    ImageDetailActivity.this.nativeAd.setNativeEventListener(null);
                                    ImageDetailActivity.this.nativeAd.destroy();
                                }
                                ImageDetailActivity.this.nativeAd = nativeAd;
                            }

                            @Override
                            public final void onLoadFailed() {
                                // A failed load closes the loading dialog if one is already
                                // showing.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        deleteAdLoader.reload();
                    }
                }
            }
        }
    }

    /**
     * Builds five display lines for the current photo: name, modified date, dimensions, size and
     * path. It shows them only when PhotoManager knows the path.
     */
    @OnClick(R.id.detailImage)
    void OnClickDetailInfo() {
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        } else {
            String currentPath = this.getCurrentPath();
            if (!currentPath.isEmpty()) {
                List<String> detailData = new ArrayList<>();
                PhotoManager pm = PhotoManager.getInstance();
                GalleryPhoto photo = pm.getPhotoByPath(currentPath);
                if (photo != null) {
                    detailData.add(photo.name);
                    // The date follows the device locale in "MMM dd, yyyy" form.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "MMM dd, yyyy", Locale.getDefault());
                    String date = dateFormat.format(photo.dateModified);
                    detailData.add(date);
                    detailData.add(photo.width + "*" + photo.height);
                    // Integer KB. Example: 2,560,000 bytes gives "2500KB", and anything under 1024
                    // bytes gives "0KB".
                    detailData.add((photo.size / 1024L) + "KB");
                    detailData.add(photo.path);
                }
                if (detailData.size() > 0) {
                    DetailInfoDialog df = new DetailInfoDialog(this, detailData);
                    df.closeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onDeleteFinished();
                        }
                    };
                    df.show();
                }
            }
        }
    }

    /**
     * The popup menu is inflated once and reused. Its rename and save-as items share
     * popupClickListener.
     */
    @OnClick(R.id.more)
    void onClickShowMenu() {
        if (imagePaths == null || imagePaths.size() <= 0) {
            return;
        }
        int layoutW = 0;
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_memu, null);
            bindPopupItem(view, R.id.popup_rename);
            bindPopupItem(view, R.id.popup_saveas);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        getSystemService(WINDOW_SERVICE);
        // The horizontal offset combines the popup's and the more button's widths to shift the
        // menu left of the anchor.
        layoutW = popupWindow.getWidth() + moreButton.getWidth();
        popupWindow.showAsDropDown(moreButton, -layoutW, 4);
    }

    @OnClick(R.id.switch_gallery_top_menu)
    void onClickShowGallery() {
        if (ClickThrottle.isClickAllowed()) {
            Analytics.logEvent("gallery_timeline", "photos_page");
            dismissTips();
            // Opens the grid gallery. The extras tell it the source is this screen.
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("from_source", "image_detail");
            intent.putExtra("isFromHome", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.editImage)
    void onClickEditImage() {
        if (ClickThrottle.isClickAllowed()) {
            dismissTips();
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            } else {
                Analytics.logEvent("edit_page", "photos_page");
                // The editor gets the path of the current page.
                EditActivity.startEditFromDetail(this, getCurrentPath());
            }
        }
    }

    @OnClick(R.id.backBtn)
    void close() {
        if (ClickThrottle.isClickAllowed()) {
            // When allowed and no dialog is open, the rate prompt is offered first. If it is
            // shown, the screen stays open.
            if (canShowRate && dialog == null) {
                if (RateUsConfig.InstanceHolder.getInstance().showIfEligible(ImageDetailActivity.this, RateUsConfig.RateUsScene.IMAGE_BROWSE)) {
                    return;
                }
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ButterKnife.bind(this);
        // The intent extras set the starting image and which list loadImages queries: a bucket
        // when bucketAvailable, otherwise all images or DCIM only.
        this.currentImagePath = getIntent().getStringExtra("imagePath");
        this.fromHome = getIntent().getBooleanExtra("isFromHome", false);
        this.fromDcim = getIntent().getBooleanExtra("isFromDCIM", false);
        this.canShowRate = getIntent().getBooleanExtra("canShowRate", false);
        this.imageFileManager = new ImageFileManager(this);
        this.imageFileManager.deleteDoneListener = this;
        this.bucketAvailable = getIntent().getBooleanExtra("bucketAvailable", false);
        this.bucketName = getIntent().getStringExtra("bucketName");
        this.bucketId = getIntent().getLongExtra("bucketID", 0);
        this.fromSource = getIntent().getStringExtra("from_source");
        Boolean showGridButton = getIntent().getBooleanExtra("showGridButton", true);
        // The grid shortcut is visible unless the caller passes false.
        this.switchGalleryTopMenuButton.setVisibility(showGridButton ? View.VISIBLE : View.GONE);
        // The title falls back to the generic photos label when no bucket name is given.
        this.viewPagerTitle.setText(bucketName != null ? bucketName : getResources().getString(R.string.photos));

        if (this.fromSource != null && this.fromSource.length() > 0) {
            Analytics.logEvent("photos_page", fromSource);
        }
        Point navigationBarSize = null;
        // In immersive mode the layout extends under the system bars. The button group is then
        // pushed clear of the navigation bar.
        if (FeatureFlags.isImmersiveEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            navigationBarSize = DensityUtils.getNavigationBarSize(this);
        }
        if (navigationBarSize != null) {
            ViewGroup.LayoutParams params = buttonGroupView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).bottomMargin = navigationBarSize.y;
                buttonGroupView.setLayoutParams(params);
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).rightMargin = navigationBarSize.x;
                buttonGroupView.setLayoutParams(params);
            }
        }
        EventBusUtils.postEventIfAbsent(this);
    }

    /**
     * Saves the values that choose the list and the shown image, using the same keys as the intent
     * extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("imagePath", currentImagePath);
        outState.putBoolean("isFromHome", fromHome);
        outState.putBoolean("isFromDCIM", fromDcim);
        outState.putBoolean("bucketAvailable", bucketAvailable);
        outState.putString("bucketName", bucketName);
        outState.putLong("bucketID", bucketId);
        // The loading dialog is closed before state is saved.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate and before onResume. The restored values therefore
        // replace the intent extras before onResume reloads.
        currentImagePath = savedInstanceState.getString("imagePath");
        fromHome = savedInstanceState.getBoolean("isFromHome");
        fromDcim = savedInstanceState.getBoolean("isFromDCIM");
        bucketAvailable = savedInstanceState.getBoolean("bucketAvailable");
        bucketName = savedInstanceState.getString("bucketName");
        bucketId = savedInstanceState.getLong("bucketID");
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Registered under a fixed key, which onPause removes again. The list is then reloaded on
        // every resume, so changes made elsewhere appear.
        PhotoManager.getInstance().addListener("ImageDetailActivity", this);
        loadImages();
        boolean lollipopSdkVersion = isLollipopSdkVersion();
        // On Lollipop and later, when the labels are visible, the bar background is dropped and
        // the labels get a shadow to stay readable over the photo.
        if (lollipopSdkVersion) {
            if (detailText != null && detailText.getVisibility() == View.VISIBLE) {
                buttonGroupView.setBackgroundDrawable(null);
                buttonGroupView.setBackgroundColor(Color.TRANSPARENT);
                detailText.setShadowLayer(2, 0, 1, getResources().getColor(R.color.text_shader_color));
                deleteText.setShadowLayer(2, 0, 1, getResources().getColor(R.color.text_shader_color));
                editText.setShadowLayer(2, 0, 1, getResources().getColor(R.color.text_shader_color));
                shareText.setShadowLayer(2, 0, 1, getResources().getColor(R.color.text_shader_color));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (canShowRate && dialog == null) {
            if (RateUsConfig.InstanceHolder.getInstance().showIfEligible(ImageDetailActivity.this, RateUsConfig.RateUsScene.IMAGE_BROWSE)) {
                return;
            }
        }
        // An open dialog is closed first. Only a back press with no dialog leaves the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
            // Screens opened from home leave with the same custom transition that finishWithResult
            // uses.
            if (fromHome) {
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    // A returned "result" path becomes the image to open after the reload.
                    currentImagePath = data.getStringExtra("result");
                    loadImages();
                }
            }
            break;
            case 2:
                // Reached from the share flow. It re-enables the buttons that onClickShare
                // disabled.
                deleteButton.setClickable(true);
                shareButton.setClickable(true);
                editImage.setClickable(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        dismissTips();
        // Uses the same key as the registration in onResume.
        PhotoManager.getInstance().removeListener("ImageDetailActivity");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (editTip != null) {
            editTip = null;
        }
        this.imageFileManager = null;
        // The pager is emptied before the adapter is destroyed, and the list is cleared and
        // dropped.
        galleryImagePager.setAdapter(null);
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
        pagerAdapter = null;
        if (imagePaths != null) {
            imagePaths.clear();
        }
        imagePaths = null;
        galleryImagePager.addOnPageChangeListener(null);
        if (deleteAdLoader != null) {
            deleteAdLoader.release();
        }
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
        if (previewAdLoader != null) {
            previewAdLoader.release();
        }
        // Cancelling the token stops a pending loadImages continuation from touching released
        // views.
        if (cancellationTokenSource != null) {
            cancellationTokenSource.cancel();
        }
        super.onDestroy();
        DensityUtils.resetSystemUi(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tells PhotoViewPager which edges the current photo is panned to. Pages are found by a tag
     * equal to their position. Any missing piece gives NONE.
     */
    @Override
    public final int getScrollEdge() {
        int result = PhotoViewPager.ScrollEdge.NONE;
        if (imagePaths == null || imagePaths.size() == 0) {
            result = PhotoViewPager.ScrollEdge.NONE;
        } else if (pagerAdapter == null) {
            result = PhotoViewPager.ScrollEdge.NONE;
        } else {
            int currentItem = galleryImagePager.getCurrentItem();
            PhotoView photoView = (PhotoView) galleryImagePager.findViewWithTag(currentItem);
            if (photoView == null) {
                return PhotoViewPager.ScrollEdge.NONE;
            }

            boolean leftEdge = photoView.isAtLeftEdge();
            boolean rightEdge = photoView.isAtRightEdge();
            // Example: an unzoomed photo touches both edges and gives BOTH. A photo zoomed and
            // panned fully left gives LEFT.
            result = leftEdge ? rightEdge ? PhotoViewPager.ScrollEdge.BOTH : PhotoViewPager.ScrollEdge.LEFT :
                    rightEdge ? PhotoViewPager.ScrollEdge.RIGHT : PhotoViewPager.ScrollEdge.NONE;
        }

        return result;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Updates the controls, currentImagePath and counter for the new page, and resets the zoom of
     * the two neighbouring pages.
     */
    @Override
    public final void onPageSelected(int position) {
        // On the ad page only the button group and the more button fade out. Their clicks are
        // disabled as soon as the fade starts.
        if (pagerAdapter.getAdPosition() == position) {
            if (mToolbarLayout.getVisibility() == View.VISIBLE) {
                toolbarHidden = true;
                dismissTips();
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        shareButton.setClickable(false);
                        deleteButton.setClickable(false);
                        editImage.setClickable(false);
                        moreButton.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        buttonGroupView.setVisibility(View.INVISIBLE);
                        moreButton.setVisibility(View.INVISIBLE);
                    }
                });
                buttonGroupView.clearAnimation();
                buttonGroupView.startAnimation(fadeOutAnimation);
            }
        } else {
            // Leaving the ad page brings back controls hidden for it.
            if (toolbarHidden) {
                toolbarHidden = false;
                showToolbar();
            }
        }

        currentImagePath = getCurrentPath();
        imageCounter.setText(String.valueOf(position + 1) + "/" + String.valueOf(pagerAdapter.getCount()));

        int preItemPosition = position - 1;
        int nextItemPosition = position + 1;

        PhotoView neighbourView;
        // Neighbours are found by their position tag. A tagged view that is not a PhotoView makes
        // the cast throw, and that is ignored.
        try {
            neighbourView = (PhotoView) galleryImagePager.findViewWithTag(preItemPosition);
            if (neighbourView != null) {
                neighbourView.resetZoom();
            }
            neighbourView = (PhotoView) galleryImagePager.findViewWithTag(nextItemPosition);
            if (neighbourView != null) {
                neighbourView.resetZoom();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows the loading dialog, then waits 1500 ms before the handler's message 0 performs the
     * delete. The delay gives the delete ad time to arrive.
     */
    @Override
    public final void onDeleteStart(final int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        loadingDialog = LoadingDialog.newInstance(getResources().getString(R.string.deleting), false);
        loadingDialog.show(ft, "adloadingdialog");
        loadingDialog.startLoading();
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    public final void onDeleteDone(final int position) {
        onDeleteFinished();
    }

    /**
     * Queries the path list on a background thread, then on the UI thread either closes the screen
     * for an empty list or rebuilds the pager. The one-element array carries the result from the
     * background callable to the continuation.
     */
    private void loadImages() {
        final Object[] loaded = new Object[1];
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                // bucketId selects one folder. Otherwise fromDcim chooses between all images and
                // DCIM only.
                if (bucketAvailable) {
                    loaded[0] = GalleryQuery.queryByBucket(ImageDetailActivity.this, bucketId);
                } else {
                    loaded[0] = GalleryQuery.queryImages(ImageDetailActivity.this, fromDcim);
                }
                return null;
            }
        }, cancellationTokenSource.getToken()).onSuccess(new Continuation<Objects, Object>() {
            @Override
            public Object then(Task<Objects> task) throws Exception {
                imagePaths = (List<String>) loaded[0];
                if (imagePaths == null || imagePaths.size() == 0) {
                    finish();
                } else {
                    if (!task.isCancelled() && !task.isFaulted()) {
                        setupPager();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, cancellationTokenSource.getToken());
    }

    /**
     * Returns the path at the pager's index. It returns null when the list is missing or empty, or
     * when the index is past its end.
     */
    final String getCurrentPath() {
        if (imagePaths == null || imagePaths.size() == 0) {
            return null;
        } else {
            int currentItem = galleryImagePager.getCurrentItem();
            if (currentItem >= imagePaths.size()) {
                return null;
            } else {
                return imagePaths.get(galleryImagePager.getCurrentItem());
            }
        }
    }

    /**
     * Any dismissal, from a tap, share, edit, page change or the timer, marks the tip as seen so
     * it does not appear again.
     */
    final void dismissTips() {
        if (editTip != null) {
            editTip.dismiss();
            editTip = null;
        }
        AppPreferences.getInstance().markEditTipShown();
    }

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            dismissTips();
        }
    };
    /**
     * Built with true, false, 5000 and hideControlsTask. setupPager resumes it when the edit tip
     * is shown.
     */
    private final DelayedToggle<Boolean> autoHideTimer
            = new DelayedToggle<>(true, false, 5000, hideControlsTask);

    @Override
    public final void onScreenTap() {
        dismissTips();
        if (mToolbarLayout.getVisibility() == View.VISIBLE) {
            hideToolbar();
        } else {
            showToolbar();
        }
    }

    @Override
    public final void onAdVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onAdStateChanged(boolean removed) {
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.popup_rename:
                    RenameDialog renameDialog = new RenameDialog(ImageDetailActivity.this,
                            ImageDetailActivity.this, getString(R.string.gallery_rename));
                    renameDialog.show();
                    break;

                case R.id.popup_saveas:
                    // Save-as first offers the wallpaper promotion when it is eligible. When it is
                    // shown, the direct save is skipped.
                    if (showWallpaperPromotion()) {
                        break;
                    }

                    String currentPath = getCurrentPath();
                    if (!currentPath.isEmpty()) {
                        GalleryPhoto photo = PhotoManager.getInstance().getPhotoByPath(currentPath);
                        if (photo != null) {
                            ImageFileManager.saveAs(photo, ImageDetailActivity.this);
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Copies or moves the current photo into targetPath according to type. Nothing happens when
     * canceled. The chosen type is stored in shareType.
     */
    @Override
    public final boolean onTargetChosen(boolean canceled, String targetPath, int type) {
        shareType = type;
        if (!canceled) {
            List<String> photos = new ArrayList<>();
            photos.add(getCurrentPath());
            int count = photos.size();
            if (shareType == ShareType.TYPE_COPY) {

                imageFileManager.copy(photos, targetPath);
            } else if (shareType == ShareType.TYPE_MOVE) {

                imageFileManager.move(photos, targetPath);
            }

        }
        return true;
    }

    /**
     * Fades out both bars. Clicks are disabled as the fade starts, and at its end the bars are
     * hidden and the system UI goes sticky immersive with the navigation bar hidden.
     */
    final void hideToolbar() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shareButton.setClickable(false);
                deleteButton.setClickable(false);
                editImage.setClickable(false);
                switchGalleryTopMenuButton.setClickable(false);
                backButton.setClickable(false);
                moreButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonGroupView.setVisibility(View.INVISIBLE);
                mToolbarLayout.setVisibility(View.INVISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
        buttonGroupView.clearAnimation();
        mToolbarLayout.clearAnimation();
        buttonGroupView.startAnimation(fadeOutAnimation);
        mToolbarLayout.startAnimation(fadeOutAnimation);

    }

    /**
     * The reverse of hideToolbar. Clicks come back as the fade starts, and at its end the bars,
     * the more button and the system UI are made visible again.
     */
    final void showToolbar() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shareButton.setClickable(true);
                deleteButton.setClickable(true);
                editImage.setClickable(true);
                switchGalleryTopMenuButton.setClickable(true);
                backButton.setClickable(true);
                moreButton.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonGroupView.setVisibility(View.VISIBLE);
                mToolbarLayout.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
        buttonGroupView.clearAnimation();
        mToolbarLayout.clearAnimation();
        buttonGroupView.startAnimation(fadeInAnimation);
        mToolbarLayout.startAnimation(fadeInAnimation);
    }

    final void finishWithResult() {
        // RESULT_OK is set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void bindPopupItem(View root, int res) {
        root.findViewById(res).setOnClickListener(popupClickListener);
    }

    @Override
    public final void onReloadRequested() {
        loadImages();
        this.canRefresh = true;
    }

    @Subscribe
    public void onEventMainThread(EventBusUtils.Event event) {
        if (event == null) {
            return;
        }
        // Event type 3 closes the screen. Other types are ignored.
        switch (event.type) {
            case 3:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Values that onTargetChosen compares against the type passed in.
     */
    public static final class ShareType {
        public static final int TYPE_COPY = 1;
        public static final int TYPE_MOVE = 2;

        private static final int[] ALL_TYPES = new int[]{TYPE_COPY, TYPE_MOVE};
    }

}
