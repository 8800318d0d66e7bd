/*
 * Shows a loaded image, lets the user pick an art filter from a list, applies it asynchronously
 * behind a loading dialog, and saves the result before moving to the share screen. Control runs
 * from the list's selection callback into applyFilter. Its result callback either installs the
 * filtered bitmap or opens one of two failure dialogs, whose button and cancel callbacks then
 * retry or close the page. The fields currentFilter and isApplyingFilter gate requests, and
 * finishOnBack tells onDismissed whether a loading-dialog dismissal means the user backed out.
 * Saving goes through the view's save callback, which triggers a media scan, a credit task and an
 * interstitial ad.
 */
package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.InterstitialAdLoader;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.artfilter.ArtFilterShowView;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.makeup.utils.PhotoChooserLauncher;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.views.FilterListView;
import com.fennomex.camera.lite.views.LoadingDialog;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import java.io.File;

import org.njord.credit.CreditConfig;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;

public class ArtFilterPreviewActivity extends BaseActivity implements EditMenuListener, EditPageHost.Listener,
        LoadingDialog.DismissCallback, ConfirmDialog.ConfirmDialogListener {

    @Bind(R.id.art_filter_show_view)
    ArtFilterShowView artFilterShowView;

    @Bind(R.id.filter_list_view)
    FilterListView artFilterListView;
    /**
     * Created once in onCreate; released either right after a successful show or in onDestroy.
     */
    public InterstitialAdLoader interstitialAd;

    /**
     * When true, closing, backing out or cancelling the retry dialog also relaunches the photo
     * chooser with argument 2.
     */
    private boolean isFromPhoto = false;
    /**
     * Makes initWaterMark run only on the first successful filter result of this page.
     */
    private boolean watermarkInitialized = false;
    /**
     * Last requested filter, compared by reference in applyFilter; set to null whenever the same
     * filter must be allowed to run again.
     */
    private Filter currentFilter;

    /**
     * True from the start of a request until its callback arrives; selections made meanwhile are
     * dropped, not queued.
     */
    private boolean isApplyingFilter = false;
    // Cleared while the loading dialog is dismissed to show the network error dialog, so the page stays open.
    private boolean finishOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imagePath = getIntent().getStringExtra("imagePath");
        // Without a path the page finishes before setContentView, so no views are bound.
        if (imagePath == null) {
            Toast.makeText(this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_art_filter_preview);
        ButterKnife.bind(this);
        isFromPhoto = getIntent().getBooleanExtra("isFromPhoto", false);

        AppPreferences.getInstance().recordArtFilterEntry();
        // Filters are initialized and both listeners registered before the first refreshList.
        artFilterListView.setFilterType(2);
        artFilterListView.initFilters();
        artFilterListView.setMenuListener(this);
        artFilterListView.setListener(this);
        artFilterListView.refreshList();
        artFilterListView.setIsFromPhoto(isFromPhoto);
        // Static reset clears class-level state of the show view before this page loads its image.
        ArtFilterShowView.reset();
        artFilterShowView.loadImage(imagePath);
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdLoader(this.getApplicationContext(), 10, "AceCam-ArtDone-Inters-0010");
        }
    }

    @Override
    public final void onClose() {
        currentFilter = null;
        if (isFromPhoto) {
            PhotoChooserLauncher.launchPhotoChooser(this, 2);
        }
        finish();
    }

    @Override
    public final void onSave() {
        try {
            // A synchronous exception from saveImage is reported as a storage problem, while a
            // null path in the callback is reported as a permission problem; both close the page.
            artFilterShowView.saveImage(new ArtFilterShowView.SaveCallback() {
                @Override
                public final void onSaved(String path) {
                    if (path == null) {
                        Toast.makeText(ArtFilterPreviewActivity.this,
                                R.string.no_permission_for_file, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        File file = new File(path);
                        // Broadcast asks the media scanner to index the new file so it appears in
                        // galleries.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.fromFile(file)));
                        Analytics.logEvent("art_filter_done", "art_filter_preview");
                        Intent intent = new Intent(getBaseContext(), ImageShareActivity.class);
                        intent.putExtra("from_source", "art_filter_done");
                        intent.putExtra("imagePath", path);
                        intent.putExtra("SharingSource", 1);
                        // The page finishes right after starting the share screen; the credit and
                        // ad steps below still run in this callback.
                        startActivity(CommonShareActivity.newIntent(ArtFilterPreviewActivity.this, path,
                                CommonShareActivity.ShareSource.ART_FILTER));
                        finish();
                        // The credit task is completed only when the view reports that a filter
                        // was actually used.
                        if (artFilterShowView.getHasUseFilter()) {
                            CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.FINISH_ART_FILTER,
                                    new CreditEvent());
                        }
                        if (interstitialAd != null) {
                            // If tryShowAd returns false the loader is kept and released later in
                            // onDestroy.
                            if (interstitialAd.tryShowAd()) {
                                interstitialAd.release();
                                interstitialAd = null;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(ArtFilterPreviewActivity.this, R.string.not_enough_storage,
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final void onFilterSelected(Filter filter) {
        applyFilter(filter);
    }

    @Override
    public final void onFilterReselected(Filter filter) {

    }

    /**
     * Ignores the call while a request is in flight or when filter is the same object as
     * currentFilter. Example: tapping filter A twice applies it once, and tapping B while A is
     * loading is ignored, so B stays unapplied until tapped again.
     */
    private void applyFilter(Filter filter) {
        if (!isApplyingFilter) {
            if (currentFilter != filter) {
                currentFilter = filter;
                isApplyingFilter = true;
                String loadingText = getResources().getString(R.string.applying_filter);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The tag lets the callback and the network-error branch find this dialog again.
                LoadingDialog.newInstance(loadingText).show(fragmentManager, "AsyncTransactionDialog");

                artFilterShowView.applyFilter(filter, new ArtFilterShowView.FilterCallback() {
                    @Override
                    public final void onFilterResult(Bitmap bitmap, boolean requiredInternet) {
                        // Cleared first so that every outcome, including failures, unblocks the
                        // next selection.
                        isApplyingFilter = false;
                        if (bitmap == null) {
                            // A network failure gets a retry dialog of type -1; any other failure
                            // gets a single-button dialog of type 4, whose button closes the page.
                            if (requiredInternet) {
                                // Must be cleared before dismiss. Otherwise onDismissed
                                // would cancel the request and finish the page.
                                finishOnBack = false;
                                LoadingDialog loadingDialog = (LoadingDialog) getSupportFragmentManager()
                                        .findFragmentByTag("AsyncTransactionDialog");
                                if (loadingDialog != null && loadingDialog.isAdded()) {
                                    loadingDialog.dismiss();
                                }
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                String confirmDilogTitle = getString(R.string.art_filter_fail_dialog_title);
                                String confirmDialogContent = getString(R.string.art_filter_request_error_msg);
                                String confirmButton = getString(R.string.confirm);
                                String cancelButton = getString(R.string.camera_internal_cancel);
                                // Type -1 routes the confirm button to a retry in
                                // onDialogButtonClick and cancel to closing the page in
                                // onDialogCancel.
                                ConfirmDialog dialog = ConfirmDialog.newInstance(confirmDilogTitle, confirmDialogContent,
                                        -1, cancelButton, confirmButton, true);
                                dialog.listener = ArtFilterPreviewActivity.this;
                                dialog.show(fragmentManager, "confirmDialog");

                            } else {
                                String confirmDialogContent = getString(R.string.art_filter_fail_dialog_description);
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                // The tag check keeps repeated failures from stacking several
                                // failure dialogs.
                                if (getSupportFragmentManager().findFragmentByTag("ArtFilterFailDialog") == null) {
                                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.art_filter_fail_dialog_title), confirmDialogContent,
                                            4, null, getString(R.string.ok), false);
                                    dialog.listener = ArtFilterPreviewActivity.this;
                                    dialog.show(fragmentTransaction, "ArtFilterFailDialog");
                                }
                            }
                        } else {
                            LoadingDialog loadingDialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag("AsyncTransactionDialog");
                            // The result is applied only while the loading dialog is still
                            // there (a result can come before its first layout). If the user
                            // already backed out of it, the bitmap is dropped.
                            if (loadingDialog != null && loadingDialog.isAdded()) {
                                artFilterShowView.setFilterMaskBitmap(bitmap);
                                if (!watermarkInitialized) {
                                    artFilterShowView.initWaterMark();
                                    watermarkInitialized = true;
                                }
                                // When no tooltip is shown, the follow-up step runs immediately
                                // instead of after the tooltip.
                                if (!artFilterShowView.showWaterMarkTooltip()) {
                                    artFilterShowView.afterWaterMarkTip();
                                }

                                artFilterListView.refreshList();
                                loadingDialog.finishLoading();
                                artFilterShowView.onFilterApplied();
                            }
                        }
                        // Runs for every result, successful or failed.
                        onLoadingFinished();
                    }
                });
            }
        }
    }

    @Override
    public void onDismissed() {
        // A true flag means the user dismissed the loading dialog, so the pending request is
        // cancelled and the page closes. A false flag was set for a programmatic dismissal; it is
        // reset here so that later dismissals close the page again.
        if (finishOnBack) {
            artFilterShowView.cancelFilterRequest();
            finish();
        } else {
            finishOnBack = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromPhoto) {
            PhotoChooserLauncher.launchPhotoChooser(this, 2);
        }
        super.onBackPressed();
    }

    @Override
    public void onDialogButtonClick(int buttonType) {
        switch (buttonType) {
            case -1:
                // currentFilter is nulled so that applyFilter's same-filter check passes. Example:
                // A fails, the user taps retry, currentFilter becomes null, and A is requested
                // again.
                Filter retryFilter = currentFilter;
                currentFilter = null;
                applyFilter(retryFilter);
                break;
            // The only button of the non-network failure dialog closes the page.
            case 4:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogCancel(int dialogType) {
        switch (dialogType) {
            // Cancelling the network retry dialog abandons editing.
            case -1:
                currentFilter = null;
                finish();
                if (isFromPhoto) {
                    PhotoChooserLauncher.launchPhotoChooser(this, 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Release runs only if the ad was not already released after being shown.
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        // Views are not bound when the activity finished early for a missing image path.
        if (artFilterShowView != null) {
            artFilterShowView.release();
        }
        super.onDestroy();
    }
}
