/*
 * Decodes an image whose path arrives in the launching intent, shows it in a preview, and offers a
 * horizontal menu of edit items chosen by an integer edit mode. Mode -1 builds the full editor
 * with watermark and square-layout controls, mode -2 a shorter list, and each positive mode a
 * single item. Items report back through listener callbacks: in multi-item modes a returned bitmap
 * replaces editBitmap and the menu reappears, while in single-item modes it is saved at once.
 * Saving runs on a background task, and a Handler chain of messages 1, 2 and 3 then shows the
 * outcome, opens sharing, offers an interstitial and finishes with the saved path.
 */
package com.fennomex.camera.lite.edit.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.InterstitialAdLoader;
import com.fennomex.camera.lite.ad.widget.LoadingDialog;
import com.fennomex.camera.lite.activites.CommonShareActivity;
import com.fennomex.camera.lite.activites.ImageShareActivity;
import com.fennomex.camera.lite.activites.MakeupActivity;
import com.fennomex.camera.lite.activites.SettingActivity;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.edit.artfilter.ArtFilterEditItem;
import com.fennomex.camera.lite.edit.base.EditItemListener;
import com.fennomex.camera.lite.edit.base.EditViewItem;
import com.fennomex.camera.lite.edit.blend.BlendEditItem;
import com.fennomex.camera.lite.edit.blur.BlurEditItem;
import com.fennomex.camera.lite.edit.brush.BrushEditItem;
import com.fennomex.camera.lite.edit.crop.CropEditItem;
import com.fennomex.camera.lite.edit.enhance.AdjustEditItem;
import com.fennomex.camera.lite.edit.filter.FilterEditPage;
import com.fennomex.camera.lite.edit.instagram.InstagramEditPage;
import com.fennomex.camera.lite.edit.instagram.InstagramEditView;
import com.fennomex.camera.lite.edit.makeupbeauty.BeautyEditManager;
import com.fennomex.camera.lite.edit.mirror.MirrorEditPage;
import com.fennomex.camera.lite.edit.mosaic.MosaicEditItem;
import com.fennomex.camera.lite.edit.pip.PipEditItem;
import com.fennomex.camera.lite.edit.poster.PosterEditItem;
import com.fennomex.camera.lite.edit.rotate.RotateEditItem;
import com.fennomex.camera.lite.edit.sticker.StickerEditItem;
import com.fennomex.camera.lite.edit.text.TextEditManager;
import com.fennomex.camera.lite.edit.warp.DistortionEditItem;
import com.fennomex.camera.lite.makeup.internal.view.EditMakeupView;
import com.fennomex.camera.lite.makeup.utils.MakeupCache;
import com.fennomex.camera.lite.model.save.ImageSaveTask;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.util.ToastUtils;
import com.fennomex.camera.lite.util.WatermarkRemover;
import com.fennomex.camera.lite.views.EditWaterMarkStyleView;
import com.fennomex.camera.lite.views.LoadingDialog.DismissCallback;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.widget.PhotoView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.njord.credit.CreditConfig;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;

/**
 * Acts as the listener for every edit item, the saving dialog's dismissal, and both confirm
 * dialogs, so all of them call back into this one activity.
 */
public class EditActivity extends BaseActivity implements LoadingDialog.SavingDialogListener, EditItemListener, DismissCallback, ConfirmDialog.ConfirmDialogListener {

    RelativeLayout rootLayout;
    PhotoView previewView;
    RecyclerView menuList;
    private RecyclerView waterMarkList;
    private LinearLayoutManager menuLayoutManager;
    private EditMenuAdapter menuAdapter;
    private EditMenuWaterMarkRecyclerAdapter waterMarkAdapter;
    ImageView saveBtn;
    private ImageView closeBtn;
    /**
     * Full-screen host for the edit pages; showEditView picks the page by menu id and hands it the
     * current bitmap.
     */
    EditViewContainer editContainer;
    /**
     * Square preview shown in place of previewView while instagramMode is on; in that mode saving
     * renders from it.
     */
    InstagramEditView instagramView;

    /**
     * Created only in mode -1; its handleButtonSave and handleBack get the first chance to consume
     * the save, close and back actions.
     */
    private WatermarkEditController editController;

    private EditWaterMarkStyleView waterMarkStyleView;

    /**
     * Null until a background save returns a path; reset at the start of every saveImage so the
     * handler can tell success from failure.
     */
    private String savedPath;
    private LoadingDialog savingDialog;

    /**
     * Copy-on-write list shared by the container, the menu adapter and the loops in onPause and
     * back handling.
     */
    private List<EditViewItem> editViews;
    /**
     * Either "gallery" or "home_page", taken from the isFromImageDetail extra and added to the
     * save event.
     */
    private String fromSource;
    /**
     * Toggled by menu id 20; decides which preview is visible and which bitmap saveImage writes.
     */
    private boolean instagramMode = false;
    /**
     * Built in onCreate, then released either right after it shows an ad or in onDestroy.
     */
    public InterstitialAdLoader interstitialAd;
    /**
     * True while an edit page covers rootLayout; onBackPressed then offers the back press to the
     * items and closes the page.
     */
    private boolean subEditVisible;


    /**
     * Last menu id opened through the generic branch of onEditMenuClick; onDismissed reacts only
     * when it is 10.
     */
    private int currentMode;

    /**
     * Launches without asking for a result; isFromImageDetail is false, so fromSource becomes
     * "home_page".
     */
    public static void start(Context context, int mode, String imagePath) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("ImagePath", imagePath);
        intent.putExtra("EDIT_MODE", mode);
        intent.putExtra("isFromImageDetail", false);
        context.startActivity(intent);
    }

    /**
     * Launches the full editor (mode -1) with request code 1; the caller receives RESULT_OK with a
     * "result" path extra on a successful save, or RESULT_CANCELED on discard.
     */
    public static void startEditFromDetail(Activity context, String imagePath) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("ImagePath", imagePath);
        intent.putExtra("EDIT_MODE", -1);
        intent.putExtra("isFromImageDetail", true);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Wires the buttons, builds the edit item list for editMode, then starts decoding the image;
     * the menu and save button stay disabled until decoding succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        if (getIntent().getBooleanExtra("isFromImageDetail", false)) {
            fromSource = "gallery";
        } else {
            fromSource = "home_page";
        }
        // A missing extra defaults to -1, which builds the full editor.
        editMode = getIntent().getIntExtra("EDIT_MODE", -1);
        rootLayout = findViewById(R.id.edit_main_root);
        previewView = findViewById(R.id.edit_preview);
        menuList = findViewById(R.id.edit_menu_list);
        waterMarkList = findViewById(R.id.editRvListWaterMark);
        waterMarkStyleView = findViewById(R.id.editWaterMarkView);
        saveBtn = findViewById(R.id.save_btn);
        closeBtn = findViewById(R.id.close_btn);
        editContainer = findViewById(R.id.edit_container);
        instagramView = findViewById(R.id.instagram_view);
        previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the throttle check, the watermark controller may take the click; if it
                // does, the work counts as a change and no save happens.
                if (ClickThrottle.isClickAllowed()) {
                    if (null != editController) {
                        if (editController.handleButtonSave()) {
                            hasChanges = true;
                            return;
                        }

                    }
                    // Every item adds its own statistics to one bundle, which is logged together
                    // with the source before saving.
                    Bundle bundle = new Bundle();
                    for (EditViewItem item : editViews) {
                        item.putStatistics(bundle);
                    }
                    if (!TextUtils.isEmpty(fromSource)) {
                        bundle.putString("from_source_s", fromSource);
                    }
                    EventLogger.log(67240309, bundle);
                    saveImage();
                }
            }
        });
        // Left unclickable until DecodeContinuation has a bitmap, so a save never starts without
        // an image.
        this.saveBtn.setClickable(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                // The order is controller first, then a discard dialog if anything changed, else a
                // plain cancel with RESULT_CANCELED.
                if (null != editController) {
                    if (editController.handleBack()) {
                        return;
                    }
                }
                if (hasChanges) {
                    showDiscardDialog();
                } else {
                    cancelEdit();
                }
            }
        });

        // The field has no initializer, so a new list is created here for every fresh instance.
        if (editViews == null) {
            editViews = new CopyOnWriteArrayList<EditViewItem>();
        }
        // Each positive mode adds exactly one item whose id matches the numbering used in
        // onEditMenuClick, for example 3 for the sticker item; any unlisted value, such as 0 or
        // 16, falls to default.
        switch (editMode) {
            case 1:
                editViews.add(new AdjustEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 2:
                editViews.add(new CropEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 3:
                editViews.add(new StickerEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 4:
                editViews.add(new FilterEditPage());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 5:
                editViews.add(new MirrorEditPage());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 6:
                editViews.add(new BeautyEditManager(6));
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;

            case 7:
                editViews.add(new BlurEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 8:
                editViews.add(new MosaicEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 9:
                editViews.add(new PipEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 10:
                editViews.add(new ArtFilterEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 11:
                editViews.add(new TextEditManager());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 12:
                editViews.add(new BrushEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 13:
                editViews.add(new BeautyEditManager(13));
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 14:
                editViews.add(new RotateEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 15:
                editViews.add(new PosterEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 17:
                editViews.add(new DistortionEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case 18:
                editViews.add(new BlendEditItem());
                editContainer.setEditViewList(editViews);
                initMenuAdapter();
                break;
            case -1://编辑
                editViews.add(new InstagramEditPage());
                // Greater than 20 means API 21 and up, so the adjust item is left out on older
                // releases.
                if (Build.VERSION.SDK_INT > 20) {
                    editViews.add(new AdjustEditItem());
                }
                editViews.add(new DistortionEditItem());
                editViews.add(new BlendEditItem());

                editViews.add(new CropEditItem());
                List<String> abis = null;
                // API 21 and later report the full ABI list; older releases give the primary and
                // secondary ABI, so that list always has two entries.
                if (Build.VERSION.SDK_INT >= 21) {
                    abis = Arrays.asList(Build.SUPPORTED_ABIS);
                } else {
                    abis = Arrays.asList(Build.CPU_ABI, Build.CPU_ABI2);
                }
                // The beauty and makeup items are added only when no reported ABI equals "x86" or
                // "X86"; the match is exact, so ["arm64-v8a", "armeabi-v7a"] passes and ["x86_64",
                // "x86"] does not.
                boolean supportAbis = abis.size() > 0 && !abis.contains("x86") && !abis.contains("X86");
                if (supportAbis) {
                    editViews.add(new BeautyEditManager(6));
                    editViews.add(new MakeupMenuItem());
                    editViews.add(new BeautyEditManager(13));
                }
                editViews.add(new StickerEditItem());
                editViews.add(new FilterEditPage());
                editViews.add(new MirrorEditPage());
                editViews.add(new BlurEditItem());
                editViews.add(new PosterEditItem());
                editViews.add(new MosaicEditItem());
                editViews.add(new PipEditItem());
                editViews.add(new ArtFilterEditItem());
                editViews.add(new TextEditManager());
                editViews.add(new BrushEditItem());
                editViews.add(new RotateEditItem());

                editViews.add(new WatermarkMenuItem());

                editContainer.setEditViewList(editViews);
                initMenuAdapter();


                // Watermark styles get their own horizontal list, separate from the main menu.
                LinearLayoutManager waterMarkLayout = new LinearLayoutManager(this);
                waterMarkLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                waterMarkList.setLayoutManager(waterMarkLayout);
                waterMarkAdapter = new EditMenuWaterMarkRecyclerAdapter(this);
                waterMarkList.setAdapter(waterMarkAdapter);

                // The controller and WatermarkRemover reference each other: the helper is built
                // with the controller, and the controller's host is set to the helper below.
                editController = new WatermarkEditController(this, menuList, waterMarkList, waterMarkStyleView, waterMarkAdapter, previewView);
                editController.menuRecycler = waterMarkList;
                waterMarkAdapter.setItems(EditMenuWaterMarkRecyclerAdapter.createItems());
                waterMarkHelper = new WatermarkRemover(this, editController);
                waterMarkHelper.photoView = previewView;
                waterMarkHelper.instagramView = instagramView;
                // Touches on both previews are forwarded to the helper, so either view can act on
                // the watermark.
                previewView.setFromEdit(true);
                previewView.setDownListner(waterMarkHelper);
                instagramView.setWaterOnClickListener(waterMarkHelper);

                editController.instagramView = instagramView;
                instagramView.setWaterMarkUtils(waterMarkHelper);

                editController.host = waterMarkHelper;
                break;
            case -2://截屏
                if (editViews == null) {
                    editViews = new CopyOnWriteArrayList<EditViewItem>();
                }
                editViews.add(new CropEditItem());
                editViews.add(new BrushEditItem());
                editViews.add(new TextEditManager());
                editViews.add(new MosaicEditItem());
                editViews.add(new RotateEditItem());
                editViews.add(new StickerEditItem());
                if (Build.VERSION.SDK_INT > 20) {
                    editViews.add(new AdjustEditItem());
                }
                editContainer.setEditViewList(editViews);
                initMenuAdapter();

                // Logs that the screenshot editing screen was shown.
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "screenshot_edit_ui");
                EventLogger.log(67240565, bundle);
                break;
            // Unknown modes finish here and return, so no listeners, decoding or ad loader are set
            // up.
            default:
                ToastUtils.show(this, R.string.delete_fail);
                finish();
                return;
        }
        // Every item reports its results and cancellation to this activity.
        for (EditViewItem item : editViews) {
            item.setListener(this);
        }

        // Hidden until DecodeContinuation confirms a usable bitmap.
        menuList.setVisibility(View.INVISIBLE);
        imagePath = getIntent().getStringExtra("ImagePath");
        // Decoding runs on a background thread and the continuation on the UI thread; DecodeTask
        // turns its own exceptions and out-of-memory errors into null, so failure reaches the
        // continuation as a null result.
        Task.callInBackground(new DecodeTask()).onSuccess(new DecodeContinuation(), Task.UI_THREAD_EXECUTOR);
        // Only one ad loader is kept per instance.
        if (null == interstitialAd) {
            interstitialAd = new InterstitialAdLoader(getApplicationContext(), 18, "AceCam-EditRes-Inter-0018");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each mode calls this after setEditViewList, so the menu and the container work from the same
     * item list; the activity is both context and click listener.
     */
    private void initMenuAdapter() {
        menuLayoutManager = new LinearLayoutManager(this);
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuList.setLayoutManager(menuLayoutManager);
        menuAdapter = new EditMenuAdapter(this, this, editViews);
        menuList.setAdapter(menuAdapter);
    }

    /**
     * Each item is paused before the superclass; the "SaveToolTip" preference is set true on every
     * pause.
     */
    @Override
    public void onPause() {
        for (EditViewItem item : editViews) {
            item.onPause();
        }
        AppPreferences.getInstance().putBoolean("SaveToolTip", true);

        super.onPause();
    }

    /**
     * Besides the working bitmap, the static makeup cache is recycled and reset, because it
     * outlives this activity.
     */
    @Override
    protected void onDestroy() {
        previewView.release();
        imagePath = null;
        if (null != interstitialAd) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (null != editBitmap) {
            editBitmap.recycle();
            editBitmap = null;
        }
        if (MakeupCache.bitmap != null) {
            if (!MakeupCache.bitmap.isRecycled()) {
                MakeupCache.bitmap.recycle();
            }
            MakeupCache.bitmap = null;
        }
        MakeupCache.changed = false;
        super.onDestroy();
    }

    /**
     * Overwritten in onCreate from the EDIT_MODE extra; later read to choose between multi-item
     * and single-item behaviour.
     */
    private int editMode = -1;

    /**
     * Maps the menu id to an analytics name, with ids outside 1 to 20 logging nothing, then routes
     * it: 16 opens the watermark panel, 19 starts makeup, 20 toggles square mode, and any other id
     * opens its edit page.
     */
    @Override
    public final void onEditMenuClick(int menuItem) {
        String analyticsName = "";
        switch (menuItem) {
            case 1:
                analyticsName = "adjust_btn";
                break;
            case 2:
                analyticsName = "crop_btn";
                break;
            case 3:
                analyticsName = "sticker_btn";
                break;
            case 4:
                analyticsName = "filter_btn";
                break;
            case 5:
                analyticsName = "mirror_btn";
                break;
            case 6:
                analyticsName = "beauty_btn";
                break;
            case 7:
                analyticsName = "blur_btn";
                break;
            case 8:
                analyticsName = "mosaic_btn";
                break;
            case 9:
                analyticsName = "pip_btn";
                break;
            case 10:
                analyticsName = "art_filter_btn";
                break;
            case 11:
                analyticsName = "text_btn";
                break;
            case 12:
                analyticsName = "brush_btn";
                break;
            case 13:
                analyticsName = "body_btn";
                break;
            case 14:
                analyticsName = "rotate_btn";
                break;
            case 15:
                analyticsName = "poster_btn";
                break;
            case 16:
                analyticsName = "edit_watermark_btn";
                break;
            case 17:
                analyticsName = "distortion_btn";
                break;
            case 18:
                analyticsName = "blend_btn";
                break;
            case 19:
                analyticsName = "edit_makeup_btn";
                break;
            case 20:
                analyticsName = "edit_instagram_btn";
                break;
        }
        if (!analyticsName.isEmpty()) {
            Analytics.logClick(analyticsName, "edit_page");
        }
        // Without a controller, id 16 fails this test and reaches the generic branch, which opens
        // page 16 in the container.
        if (menuItem == 16 && null != editController) {
            editController.show();
        } else if (menuItem == 19) {
            //makeUp
            MakeupCache.bitmap = editBitmap;
            // The bitmap is passed to the makeup screen through the static MakeupCache;
            // onActivityResult takes the edited copy back under request 1.
            startActivityForResult(MakeupActivity.createIntent(this), 1);
        } else if (menuItem == 20) {
            // Switching on copies the watermark position, quality and rect from the helper into
            // the square view; switching off copies the square view's values back into the helper.
            instagramMode = !instagramMode;
            if (instagramMode) {
                instagramView.setVisibility(View.VISIBLE);
                instagramView.setBitmap(editBitmap);
                if (waterMarkHelper != null) {
                    instagramView.setWaterParams(waterMarkHelper.getWaterPosition(),
                            waterMarkHelper.getWaterQuality(), waterMarkHelper.getWaterRect());
                }
                previewView.setVisibility(View.GONE);
                String tipFormat = getResources().getString(R.string.edit_mode_tip);
                String modeName = getResources().getString(R.string.edit_instagram);
                ToastUtils.show(CameraApp.getContext(), String.format(tipFormat, modeName));
            } else {
                instagramView.setBitmap(null);
                instagramView.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                waterMarkHelper.setSavedParams(instagramView.getWaterCanvas().position, instagramView.getWaterCanvas().quality, instagramView.getDstRect());
                String tipFormat = getResources().getString(R.string.edit_mode_tip);
                String modeName = getResources().getString(R.string.makeup_origin);
                ToastUtils.show(CameraApp.getContext(), String.format(tipFormat, modeName));
            }
            // Only the first item whose menu id is 20 gets the new square mode, and the menu is
            // redrawn to show it.
            for (EditViewItem item : editViews) {
                if (item.getMenuId() == menuItem) {
                    item.setSquareMode(instagramMode);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            // A page opens only if the bitmap is still usable; otherwise a failure toast is shown
            // and the activity finishes.
            if (editBitmap != null && !editBitmap.isRecycled()) {
                currentMode = menuItem;
                editContainer.showEditView(menuItem, editBitmap);
                rootLayout.setVisibility(View.GONE);
                subEditVisible = true;
            } else {
                ToastUtils.show(this, R.string.delete_fail);
                finish();
            }
        }
    }

    /**
     * In modes -1 and -2 a cancel returns to the menu; in single-item modes the page is the whole
     * editor, so the activity finishes.
     */
    @Override
    public final void onEditCancel() {
        if (editMode == -1 || editMode == -2) {
            editContainer.hideEditView();
            rootLayout.setVisibility(View.VISIBLE);
            subEditVisible = false;
        } else {
            finish();
        }
    }

    /**
     * In multi-item modes the result becomes the new working image for later edits and the
     * watermark selection is reapplied at the controller's saved position; in single-item modes it
     * is saved right away.
     */
    @Override
    public final void onEditBitmapReady(Bitmap bitmap) {
        if (editMode == -1 || editMode == -2) {
            hasChanges = true;
            rootLayout.setVisibility(View.VISIBLE);
            subEditVisible = false;
            if (editBitmap != null && !editBitmap.isRecycled()) {
                // the previous bitmap is not recycled here
            }
            editBitmap = bitmap;
            previewView.updateBitmap(editBitmap);
            if (instagramMode) {
                instagramView.setBitmap(editBitmap);
            }
            if (editController != null) {
                editController.selectItem(editController.savedPosition, false);
            }
            editContainer.hideEditView();
            return;
        }
        this.editBitmap = bitmap;
        saveImage();
    }

    /**
     * Handled in order: throttle, watermark controller, any item while a page is open, closing the
     * page, a discard dialog if there are changes, then the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        if (null != editController) {
            if (editController.handleBack()) {
                return;
            }
        }
        if (subEditVisible) {
            // Every item is asked, not only the open page; the first one returning true ends the
            // back handling.
            for (EditViewItem item : editViews) {
                if (item.handleBack()) {
                    return;
                }
            }
            editContainer.hideEditView();
            rootLayout.setVisibility(View.VISIBLE);
            subEditVisible = false;
            return;
        }
        if (hasChanges) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The negative button uses the generic cancel text; the dialog reports to onDialogButtonClick.
     */
    private void showDiscardDialog() {
        FragmentManager manager = getSupportFragmentManager();
        String title = getString(R.string.discard_changes);
        String msg = getString(R.string.exist_without_save_message);
        String posBtn = getString(R.string.confirm);
        String negBtn = getString(R.string.camera_internal_cancel);
        // The positive button reports action -1, which onDialogButtonClick treats as discard.
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, msg, -1, negBtn, posBtn, true);
        dialog.listener = this;
        dialog.show(manager, "DiscardChangesDialog");
    }

    /**
     * -1 comes from the discard dialog and 3 from the storage dialog in saveImage; any other
     * action is ignored.
     */
    @Override
    public final void onDialogButtonClick(int actionId) {
        switch (actionId) {
            case -1:
                cancelEdit();
                break;
            case 3:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                return;
        }
    }

    /**
     * Reports cancellation to a caller that used startEditFromDetail, then closes.
     */
    private void cancelEdit() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * FileUtils.checkStorage decides the path: 2 shows the save-location dialog whose action 3
     * opens settings, 1 shows a storage toast, and any other value starts the save.
     */
    private void saveImage() {
        savedPath = null;
        int storage = FileUtils.checkStorage();
        if (storage == 2) {
            FragmentManager manager = getSupportFragmentManager();
            String title = getString(R.string.setting_save_location);
            String msg = getString(R.string.setting_save_location_description);
            String posBtn = getString(R.string.ok);
            String negBtn = getString(R.string.camera_internal_cancel);
            ConfirmDialog dialog = ConfirmDialog.newInstance(title, msg, 3, negBtn, posBtn, true);
            dialog.listener = this;
            dialog.show(manager, "sdCardSaveLocationDialog");
        } else if (storage == 1) {
            Toast.makeText(this, R.string.not_enough_storage, Toast.LENGTH_LONG).show();
        } else {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            savingDialog = LoadingDialog.newInstance(getResources().getString(R.string.saving_photo), false);
            savingDialog.listener = this;
            // If showing the dialog throws, the exception is dropped and the save still proceeds.
            try {
                savingDialog.show(transaction, "savingdialog");
                savingDialog.startLoading();
            } catch (Exception e) {

            }
            Task.callInBackground(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    ImageSaveTask imageSaveTask;
                    // In square mode the square view renders a screen-width square, for example
                    // 1080 by 1080 on a 1080-pixel-wide screen; otherwise the watermark helper
                    // composes its output from editBitmap, and the plain bitmap is saved only when
                    // no helper exists.
                    if (instagramMode) {
                        WindowManager wm = (WindowManager) EditActivity.this.getBaseContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        imageSaveTask = new ImageSaveTask(EditActivity.this.getBaseContext(), imagePath,
                                instagramView.getBitmap(screenWidth, screenWidth), false);
                    } else if (waterMarkHelper != null) {
                        imageSaveTask = new ImageSaveTask(EditActivity.this.getBaseContext(), imagePath,
                                waterMarkHelper.getWatermarkBitmap(editBitmap), false);
                    } else {
                        imageSaveTask = new ImageSaveTask(EditActivity.this.getBaseContext(), imagePath, editBitmap, true);
                    }
                    return imageSaveTask.save();
                }
            }).continueWith(new Continuation<String, Object>() {
                @Override
                public Object then(Task<String> task) throws Exception {
                    savedPath = task.getResult();
                    // Message 1 arrives 1500 ms later and starts the result sequence in the
                    // handler.
                    handler.sendEmptyMessageDelayed(1, 1500);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Each message schedules the next: 1 shows the result text, 1200 ms later 2 opens sharing, 300
     * ms later 3 closes; after a save returns, finishing takes about 1500 + 1200 + 300 = 3000 ms.
     */
    Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message message) {
            // Chosen for every message, though only message 1 shows it.
            String savedText = getString(savedPath != null ? R.string.save_succeed : R.string.delete_fail);
            switch (message.what) {
                case 1:
                    savingDialog.showResult(savedText);
                    handler.sendEmptyMessageDelayed(2, 1200);
                    break;
                case 2:
                    Analytics.logShow("edit_done_ui", "edit_page");
                    Intent imageShareIntent = new Intent(getBaseContext(), ImageShareActivity.class);
                    imageShareIntent.putExtra("from_source", "edit_page");
                    imageShareIntent.putExtra("imagePath", savedPath);
                    imageShareIntent.putExtra("SharingSource", 3);
                    if (editMode == -2) {
                        imageShareIntent.putExtra("IS_SCREENSHOTS", true);
                    }
                    // Sharing and the editing credit task happen only when a path was saved; the
                    // sticker credit also needs single-item mode 3.
                    if (savedPath != null) {
                        startActivity(CommonShareActivity.newIntent(EditActivity.this, savedPath,
                                CommonShareActivity.ShareSource.EDIT));

                        CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.COMPLETE_EDITORS, new CreditEvent());
                        if (editMode == 3) {
                            CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.USE_ONCE_STICKER, new CreditEvent());
                        }
                    }

                    handler.sendEmptyMessageDelayed(3, 300);
                    break;
                case 3:
                    // The dialog is dismissed before the ad attempt; a shown ad releases its
                    // loader, so a later save in this instance gets no ad.
                    if (savingDialog != null) {
                        savingDialog.dismiss();
                    }
                    if (interstitialAd != null && interstitialAd.tryShowAd()) {
                        interstitialAd.release();
                        interstitialAd = null;
                        if (null != savingDialog) {
                            savingDialog.dismiss();
                        }
                    }
                    // A successful save returns its path under "result" with RESULT_OK; a failure
                    // finishes without setting a result.
                    if (savedPath != null) {
                        Intent data = new Intent();
                        data.putExtra("result", savedPath);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        finish();
                    }
                    break;


            }
        }

    };

    @Override
    public final void onItemSelected(int menuItem) {
    }

    @Override
    public final void onEditReset() {
    }

    @Override
    public final void onLoadingDialogClosed() {
    }


    /**
     * Current working image; replaced by item results and by makeup results, and recycled in
     * onDestroy.
     */
    Bitmap editBitmap;
    String imagePath = null;

    /**
     * Only the image path is kept across recreation; onCreate still reads the path from the
     * intent, and onRestoreInstanceState runs after it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ImagePath", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        imagePath = savedInstanceState.getString("ImagePath");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Decodes the file at imagePath with a config chosen by API level: ARGB_8888 on API 26 and up,
     * RGB_565 below, which halves memory, for example 4000 by 3000 pixels takes 24 MB instead of
     * 48 MB.
     */
    private class DecodeTask implements Callable<Bitmap> {

        private BitmapFactory.Options options;

        DecodeTask() {
            options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        }

        @Override
        public Bitmap call() throws Exception {
            try {
                File imageFile = new File(imagePath);
                // A missing file yields null, as does any exception or out-of-memory error during
                // decoding.
                if (!imageFile.exists()) {
                    return null;
                }
                return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            } catch (Exception | OutOfMemoryError ignore) {
            }
            return null;
        }
    }

    /**
     * A null bitmap shows a failure toast and finishes; a valid one goes to the preview and
     * enables the menu and the save button.
     */
    private class DecodeContinuation implements Continuation<Bitmap, Void> {

        @Override
        public Void then(Task<Bitmap> task) throws Exception {

            editBitmap = task.getResult();
            if (editBitmap == null) {
                ToastUtils.show(EditActivity.this, R.string.delete_fail);
                finish();
                previewView.setImageDrawable(null);
            } else {
                previewView.updateBitmap(editBitmap);
                menuList.setVisibility(View.VISIBLE);
                saveBtn.setClickable(true);
            }
            return null;
        }
    }

    /**
     * Set by item results, by the makeup return and by a save the controller consumes; decides
     * whether closing asks before discarding.
     */
    private boolean hasChanges = false;
    /**
     * Present only in mode -1; its presence makes saveImage write the watermarked bitmap.
     */
    WatermarkRemover waterMarkHelper;

    /**
     * Runs when the loading dialog is dismissed, and acts only if the art filter page (menu id 10)
     * was last opened: it refreshes that item's controller if ready, otherwise marks it ready, and
     * closes the page either way.
     */
    @Override
    public final void onDismissed() {
        switch (currentMode) {
            case 10:
                for (EditViewItem item : editViews) {
                    if (item instanceof ArtFilterEditItem) {
                        ArtFilterEditItem artFilterItem = (ArtFilterEditItem) item;
                        if (artFilterItem.ready) {
                            artFilterItem.controller.refresh();
                        } else {
                            artFilterItem.ready = true;
                        }
                        editContainer.hideEditView();
                        rootLayout.setVisibility(View.VISIBLE);
                        subEditVisible = false;
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK for request 1 is handled; a result with "pointList" is passed on, and any
     * other is the makeup screen returning an edited image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The beauty page's makeup panel opens the landmark editor from this screen
                    // (also request 1); its points go back to the panel of the page shown.
                    if (data != null && data.hasExtra("pointList")) {
                        // Every visible child page receives the result, not just the first.
                        for (int i = 0; i < editContainer.getChildCount(); i++) {
                            View page = editContainer.getChildAt(i);
                            if (page.getVisibility() == View.VISIBLE) {
                                EditMakeupView editMakeupView = page.findViewById(R.id.editMakeupView);
                                editMakeupView.makeupPresenter.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                        break;
                    }
                    // Returning from makeup counts as a change and leaves the menu showing.
                    subEditVisible = false;
                    //返回编辑界面
                    hasChanges = true;
                    // The cached bitmap is copied to a mutable ARGB_8888 bitmap before the cache
                    // is recycled; a null copy breaks out early, leaving both the working image
                    // and the cache unchanged.
                    if (MakeupCache.bitmap != null && !MakeupCache.bitmap.isRecycled()) {
                        try {
                            Bitmap copied = MakeupCache.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            if (copied == null) {
                                break;
                            }
                            editBitmap = copied;
                            previewView.updateBitmap(editBitmap);
                            if (instagramMode) {
                                instagramView.setBitmap(editBitmap);
                            }
                            MakeupCache.bitmap.recycle();
                            MakeupCache.bitmap = null;
                            // The watermark selection is reapplied at the saved position, as after
                            // an item result.
                            if (editController != null) {
                                editController.selectItem(editController.savedPosition, false);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                        }

                    }
                    break;
            }
        }
    }
}
