/*
 * Drives the makeup editing screen from photo load to save. clearSelection loads the photo and
 * hands it to a BackgroundWorker. Either the detected face or points placed by hand in the decoder
 * activity, returned through onActivityResult, lead to setupMakeup, which parses the makeup
 * configs and builds the bottom panel, sliders and preview. Type, tab and color choices then
 * update the static selection and intensity maps on FaceMakeupRenderer and re-render. Adjust mode
 * swaps in the hair paint tool for HAIRCOLOR or the point-drag controller for other types, each
 * fed a render from renderWithItem, and undo() tears the session down.
 */
package com.fennomex.camera.lite.makeup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.MakeupDecoderActivity;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.stats.AnalyticsTracker;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.facecheck.tracker.FaceResult;
import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.FaceShapePaths;
import com.fennomex.camera.lite.makeup.internal.FaceStickerRenderer;
import com.fennomex.camera.lite.makeup.internal.GlowPathDrawer;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.MakeupBottomView;
import com.fennomex.camera.lite.makeup.internal.view.MakeupView;
import com.fennomex.camera.lite.makeup.internal.view.ZoomAdjustImageView;
import com.fennomex.camera.lite.makeup.utils.AudioPlayerHolder;
import com.fennomex.camera.lite.makeup.utils.BackgroundWorker;
import com.fennomex.camera.lite.makeup.utils.BeautyPrefs;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.makeup.utils.MakeupDialogs;
import com.fennomex.camera.lite.makeup.utils.ConfirmClickListener;
import com.fennomex.camera.lite.makeup.utils.RetryClickListener;
import com.fennomex.camera.lite.makeup.utils.PopupDismissListener;
import com.fennomex.camera.lite.makeup.utils.HairPaintTool;
import com.fennomex.camera.lite.makeup.utils.PointDragController;
import com.fennomex.camera.lite.makeup.utils.RecyclerViewHolder;
import com.fennomex.camera.lite.makeup.utils.PhotoChooserLauncher;
import com.fennomex.camera.lite.makeup.utils.FaceLandmarkRenderer;
import com.fennomex.camera.lite.makeup.utils.animation.leonids.ParticleSystem;
import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the makeup screen. It connects MakeupView to the renderer, the drag and hair
 * tools, the dialogs and the background face worker. Much of the render state is static on
 * FaceMakeupRenderer (hairStrokes, selectedIndexes, intensities, facePath, smoothness). That state
 * outlives this instance until undo() clears it.
 */
public final class MakeupPresenter implements MakeupView2, BackgroundWorker.Callback {
    /**
     * Currently chosen type, starting as AUTO. Type checks below compare code strings, while the
     * change test in applyMakeup compares references.
     */
    public MakeupType makeupType = MakeupType.AUTO;

    /**
     * Assigned from outside. Message 1 (6 s after a detected face) and message 2 (700 ms after a
     * setup from hand-placed points) are only sent when it is set.
     */
    public Handler handler;

    public MakeupView makeupView;
    /**
     * Paint tool used in adjust mode when the type is HAIRCOLOR; moveHelper serves every other
     * type there.
     */
    private HairPaintTool hairHelper;
    private PointDragController moveHelper;
    private MakeupDialogs dialogHelper;
    /**
     * Decoded when MakeupBitmapHolder has no session photo, and passed to BitmapSaver when saving.
     */
    private String imagePath;
    /**
     * Set by setupMakeup and cleared by makeupBottomViewReset. clearSelection starts a load only
     * while it is false.
     */
    private boolean inited = false;
    /**
     * Points returned by the decoder activity. Non-null means the hand-placed path: setupMakeup
     * shows the panel directly instead of the tip popup, and onFacePointsUpdated reruns setup.
     */
    private ArrayList<Point> facePoints = null;
    /**
     * True while the adjust panel is open. In that mode getBitmap and saveResult render
     * afresh instead of returning resultBitmap.
     */
    private boolean adjusting = false;
    /**
     * When true, undo() keeps the source bitmap, saveResult skips prepareBitmap, and
     * loadUndoRedo receives false.
     */
    private boolean fromEdit = false;
    /**
     * When true, closing the screen from finishMakeup or from a cancelled decoder also launches
     * the photo chooser.
     */
    public boolean returnToCamera = false;
    /**
     * Zoom scale recorded on each touch down by the listener installed in exitAdjustMode.
     */
    float scale;
    /**
     * Passed to selectOperateItem when the bottom panel is first built.
     */
    public long startTime = -1L;
    private RecyclerViewHolder iconHelper;
    private AudioPlayerHolder soundPlayer;
    private BackgroundWorker worker;
    private Context context;

    /**
     * Holds the source bitmap, the result bitmap and the face points; it is created around
     * imgMakeUpPhoto, which it renders into.
     */
    public FaceMakeupRenderer makeupProcessor;

    /**
     * Every helper binds to a child view of makeupView, so those views must exist when the
     * presenter is built. No loading starts here; clearSelection does that.
     */
    public MakeupPresenter(Context context, String imagePath, MakeupView makeupView) {
        this.context = context;
        this.imagePath = imagePath;
        this.makeupView = makeupView;
        makeupProcessor = new FaceMakeupRenderer(context, makeupView.imgMakeUpPhoto);
        soundPlayer = new AudioPlayerHolder();
        iconHelper = new RecyclerViewHolder(makeupView.rlRootView, makeupView.makeupBottomView.rvResIcon);
        dialogHelper = new MakeupDialogs();
        moveHelper = new PointDragController(makeupView.imgMakeUpPhoto);
        hairHelper = new HairPaintTool(this.makeupView.imgMakeUpPhoto);
    }

    /**
     * Shows the loading dialog. setFromEdit and clearSelection call it, and stopLoading closes it.
     */
    private void initDialog() {
        if (this.dialogHelper != null) {
            this.dialogHelper.showLoading(this.context, this);
        }
    }

    /**
     * Closes the helper's loading dialog and, when the context is a BaseActivity, that activity's
     * progress indicator. Load paths call it more than once, for example twice in onFaceDetected,
     * so repeated calls are expected.
     */
    public final void stopLoading() {
        if (this.dialogHelper != null) {
            this.dialogHelper.dismissLoading();
        }
        if (this.context != null && (this.context instanceof BaseActivity)) {
            ((BaseActivity) this.context).dismissProgress();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the decoder activity opened by openDecoder.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The data intent is read only on RESULT_OK. firstTime is true only when the
                    // renderer has no face points yet. The first manual placement therefore builds
                    // the whole panel, while a later one only swaps in the new points.
                    this.facePoints = data.getParcelableArrayListExtra("pointList");
                    if (this.facePoints != null && this.makeupProcessor != null && this.makeupProcessor.sourceBitmap != null && !this.makeupProcessor.sourceBitmap.isRecycled()) {
                        setupMakeup(this.makeupProcessor.sourceBitmap, this.facePoints, this.makeupProcessor.facePoints == null);
                        return;
                    }
                    return;
                // Request 2 only re-renders the current source with the stored makeup state.
                case 2:
                    this.makeupProcessor.renderToImageView(this.makeupProcessor.sourceBitmap);
                    return;
                default:
                    return;
            }
        } else if (this.makeupProcessor != null && this.makeupProcessor.facePoints == null && (this.context instanceof Activity)) {
            if (this.returnToCamera) {
                PhotoChooserLauncher.launchPhotoChooser(this.context, 1);
            }
            ((Activity) this.context).finish();
        }
    }

    @Override
    public final void showOriginal() {
        // Shows the source bitmap without makeup. showResult puts the rendered result back.
        this.makeupProcessor.imageView.setBitmap(this.makeupProcessor.sourceBitmap);
    }

    /**
     * Restores the rendered result after showOriginal; a null or recycled result leaves the
     * current image on screen. In adjust mode the adjust view is redrawn too, since it shows its
     * own render.
     */
    @Override
    public final void showResult() {
        if (this.makeupProcessor.resultBitmap != null && !this.makeupProcessor.resultBitmap.isRecycled()) {
            this.makeupProcessor.imageView.setBitmap(this.makeupProcessor.resultBitmap);
        }
        if (this.adjusting) {
            refreshAdjustPreview();
        }
    }

    @Override
    public final Bitmap getBitmap() {
        // resultBitmap may be stale while adjusting, so the image is rendered again. Hair strokes
        // are first copied into the static hairStrokes so the render includes them.
        if (this.adjusting) {
            if (this.hairHelper == null || this.hairHelper.strokes == null) {
                return this.makeupProcessor.render();
            }
            FaceMakeupRenderer.hairStrokes = this.hairHelper.strokes;
            return this.makeupProcessor.render();
        }
        return this.makeupProcessor.resultBitmap;
    }

    @Override
    public final void restoreOriginal() {
        MakeupBottomView makeupBottomView = this.makeupView.makeupBottomView;
        MakeupBottomView.noOp();
    }

    /**
     * Removes pending messages with what 258 from the bottom view's handler, if it has one.
     */
    @Override
    public final void enableCompare() {
        if (this.makeupView.makeupBottomView.messageHandler != null) {
            this.makeupView.makeupBottomView.messageHandler.removeMessages(258);
        }
    }

    /**
     * Steps one move forward in the point-drag history. The changed flag stays true for the whole
     * step, so a call while it is already true does nothing. redo() is called once. The loop then
     * keeps taking stored points for that index until one differs from the current point, which is
     * applied with its paired points shifted, or until none is left.
     */
    @Override
    public final void redoPointMove() {
        if (this.moveHelper != null) {
            if (!this.moveHelper.changed && this.moveHelper.undoManager != null) {
                this.moveHelper.changed = true;
                int redo = this.moveHelper.undoManager.redo();
                while (true) {
                    Point takeRedoPoint = this.moveHelper.undoManager.takeRedoPoint(redo);
                    if (takeRedoPoint != null) {
                        Point point = this.moveHelper.points.get(redo);
                        if (point.x != takeRedoPoint.x || point.y != takeRedoPoint.y) {
                            this.moveHelper.shiftPairedPoints(redo, takeRedoPoint, point);
                            this.moveHelper.points.set(redo, takeRedoPoint);
                            // Counted down only when a point really moved.
                            this.moveHelper.undoManager.decrementRedoCount();
                            this.moveHelper.redraw(-1);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                this.moveHelper.changed = false;
            }
        }
    }

    /**
     * Mirror of redoPointMove, except that undo() runs on every pass, so each pass may land on
     * another index. Entries equal to the current position are skipped, so one call makes at most
     * one visible change. When takeUndoPoint returns null the loop stops with nothing changed.
     */
    @Override
    public final void undoPointMove() {
        if (this.moveHelper != null) {
            if (!moveHelper.changed && moveHelper.undoManager != null) {
                moveHelper.changed = true;
                while (true) {
                    int undone = moveHelper.undoManager.undo();
                    Point takenPoint = moveHelper.undoManager.takeUndoPoint(undone);
                    if (takenPoint != null) {
                        Point currentPoint = moveHelper.points.get(undone);
                        if (currentPoint.x != takenPoint.x || currentPoint.y != takenPoint.y) {
                            moveHelper.shiftPairedPoints(undone, takenPoint, currentPoint);
                            moveHelper.points.set(undone, takenPoint);
                            // A real undo makes one more redo step available.
                            moveHelper.undoManager.incrementRedoCount();
                            moveHelper.redraw(-1);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                moveHelper.changed = false;
            }
        }
    }

    /**
     * Returns true only when the tip popup was showing and has now been dismissed. A null helper
     * or popup gives false.
     */
    @Override
    public final boolean dismissTipPopup() {
        if (this.dialogHelper != null) {
            boolean shownAndDismissed = false;
            if (this.dialogHelper.popup != null && this.dialogHelper.popup.isShowing()) {
                shownAndDismissed = true;
                this.dialogHelper.popup.dismiss();
            }
            if (shownAndDismissed) {
                return true;
            }
        }
        return false;
    }


    /**
     * Launches three overlapping sparkle bursts from the loading indicator view into the root
     * layout. They differ in drawable, particle count, speed and scale ranges, and fade curve. The
     * detector path calls this from initMakeupView.
     */
    @Override
    public final void playSparkles() {
        View emitter = makeupView.avLoadingIndicatorView;
        RelativeLayout root = makeupView.rlRootView;
        ParticleSystem particles = new ParticleSystem(root, 600, ContextCompat.getDrawable(emitter.getContext(), R.drawable.makeup_bling_1), 500L);
        particles.setSpeedRange(0.1f, 0.25f);
        particles.setScaleRange(0.03f, 0.25f);
        particles.setRandomRotation();
        particles.setFadeInterpolator(new DecelerateInterpolator());
        particles.emit(emitter, 350, 400);

        particles = new ParticleSystem(root, 50, ContextCompat.getDrawable(emitter.getContext(), R.drawable.makeup_bling_1), 800L);
        particles.setSpeedRange(0.2f, 0.3f);
        particles.setScaleRange(0.01f, 0.05f);
        particles.setRandomRotation();
        particles.setFadeInterpolator(new AccelerateInterpolator());
        particles.emit(emitter, 50, 100);

        particles = new ParticleSystem(root, 40, ContextCompat.getDrawable(emitter.getContext(), R.drawable.makeup_bling_2), 500L);
        particles.setSpeedRange(0.1f, 0.5f);
        particles.setScaleRange(0.03f, 0.25f);
        particles.setRandomRotation();
        particles.setFadeInterpolator(new DecelerateInterpolator());
        particles.emit(emitter, 40, 400);
    }

    /**
     * Registers this presenter with the bottom view on every call, but loads only while inited is
     * false. The session photo from MakeupBitmapHolder is used in preference to decoding imagePath
     * at screen size. An OutOfMemoryError while decoding leaves bitmap null after a gc request. A
     * usable bitmap becomes the source, the old face path is dropped, and the worker processes it,
     * with the result coming back through this presenter's callbacks.
     */
    @Override
    public final void clearSelection() {
        makeupView.makeupBottomView.setMakeupHelper(this);
        if (!inited) {
            stopLoading();
            initDialog();
            worker = new BackgroundWorker(context);
            // The worker reports back to this presenter; undo() later stops it.
            worker.callback = this;
            Bitmap bitmap = null;
            try {
                if (MakeupBitmapHolder.sessionPhoto != null) {
                    bitmap = MakeupBitmapHolder.sessionPhoto;
                } else {
                    bitmap = BitmapLoader.decodeBitmap(imagePath, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context), false);
                }
            } catch (OutOfMemoryError ignore) {
                System.gc();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                makeupProcessor.setSourceBitmap(bitmap);
                // Cleared so that a face path from an earlier image is not drawn on the new one.
                FaceMakeupRenderer.facePath = null;
                worker.process(bitmap, true);
                return;
            }
            // No bitmap could be loaded, so loading ends and the bottom view is reset without a
            // face.
            stopLoading();
            makeupView.makeupBottomView.resetForMakeup(this);
        }
    }

    /**
     * Tears the session down. Bitmaps are recycled only when not fromEdit, and the static render
     * state is cleared only when a source bitmap exists. Smoothness and sticker resources are
     * reset whenever the renderer exists. The worker is stopped and its thread quit, the sound
     * player is stopped and released, and the loading dialog is dismissed.
     */
    @Override
    public final void undo() {
        if (this.makeupProcessor != null) {
            if (this.makeupProcessor.sourceBitmap != null) {
                if (!this.fromEdit) {
                    this.makeupProcessor.sourceBitmap.recycle();
                    this.makeupProcessor.sourceBitmap = null;
                    this.makeupProcessor.recycleResult();
                }
                if (FaceMakeupRenderer.hairStrokes != null) {
                    // hairStrokes may be the same list as hairHelper.strokes, because getBitmap,
                    // saveResult and exitAdjustMode assign that reference. Clearing it therefore
                    // empties the paint tool's strokes too.
                    FaceMakeupRenderer.hairStrokes.clear();
                }
                FaceMakeupRenderer.hairStrokes = null;
                FaceMakeupRenderer.selectedIndexes = null;
                FaceMakeupRenderer.intensities = null;
                FaceMakeupRenderer.facePath = null;
            }
            FaceMakeupRenderer.smoothness = 0.5f;
            FaceStickerRenderer.release();
        }
        if (worker != null) {
            worker.stopped = true;
            if (worker.thread != null) {
                worker.thread.quit();
            }
        }
        if (soundPlayer != null) {
            if (soundPlayer.player != null) {
                // MediaPlayer calls can throw IllegalStateException in the wrong state. Any
                // exception is ignored so that teardown continues.
                try {
                    if (soundPlayer.player.isPlaying()) {
                        soundPlayer.player.stop();
                    }
                    soundPlayer.player.release();
                } catch (Exception ignore) {
                }
            }
        }
        if (dialogHelper != null) {
            dialogHelper.dismissLoading();
        }
    }

    /**
     * Picks the bitmap the same way getBitmap does: a fresh render while adjusting, with the hair
     * strokes copied into hairStrokes first, otherwise resultBitmap. Null means there is nothing
     * to save, and null is returned. prepareBitmap is called on the bitmap unless fromEdit is set,
     * and the string from BitmapSaver is returned.
     */
    @Override
    public final String saveResult() {
        Bitmap bitmap;
        if (this.adjusting) {
            if (this.hairHelper == null || this.hairHelper.strokes == null) {
                bitmap = this.makeupProcessor.render();
            } else {
                FaceMakeupRenderer.hairStrokes = this.hairHelper.strokes;
                bitmap = this.makeupProcessor.render();
            }
        } else {
            bitmap = this.makeupProcessor.resultBitmap;
        }
        if (bitmap == null) {
            return null;
        }
        if (!this.fromEdit) {
            DensityUtils.prepareBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0, this.context);
        }
        return BitmapSaver.saveBitmap(this.context, bitmap, this.imagePath);
    }

    /**
     * Logs the done event and then closes the screen, launching the photo chooser first when
     * returnToCamera is set. With a non-Activity context only the log happens.
     */
    @Override
    public final void finishMakeup() {
        Analytics.logEvent("makeup_capture", "makeup_camera_done");
        if (this.context instanceof Activity) {
            if (this.returnToCamera) {
                PhotoChooserLauncher.launchPhotoChooser(this.context, 1);
            }
            ((Activity) this.context).finish();
        }
    }

    /**
     * Returns the static selected-index map from FaceMakeupRenderer, not the intensity map.
     */
    @Override
    public final Map<MakeupType, Integer> getMakeupIntensities() {
        return FaceMakeupRenderer.getSelectedIndexes();
    }

    /**
     * faceFound is set true on every call; faceTracked is true only when a face was found.
     */
    @Override
    public final void onFaceDetected(FaceResult faceResult, Bitmap baseBitmap) {
        boolean faceTracked = faceResult != null && faceResult.hasFace;
        AnalyticsTracker.instance.faceFound = true;
        AnalyticsTracker.instance.faceTracked = faceTracked;
        stopLoading();
        // No face: the source is shown with the no-face panel, and adjust and compare are hidden.
        // openDecoder then lets points be placed by hand; they come back as request 1.
        if (faceResult == null || !faceResult.hasFace) {
            this.makeupProcessor.setSourceBitmap(baseBitmap);
            this.makeupView.makeupBottomView.resetForMakeup(this);
            if (!this.fromEdit) {
                this.makeupView.tvTipUnSupportBeauty.setBackgroundColor(ContextCompat.getColor(this.makeupView.getContext(), R.color.makeup_checked));
                this.makeupView.tvTipUnSupportBeauty.setTextColor(Color.WHITE);
            }
            this.makeupView.btnAdjust.setVisibility(View.GONE);
            this.makeupView.btnCompare.setVisibility(View.GONE);
            stopLoading();
            openDecoder();
            return;
        }
        // Detector path: the worker's points are converted and the full panel is built with
        // firstTime true. Message 1 is then queued 6 s later if a handler is set.
        setupMakeup(baseBitmap, BackgroundWorker.convertPoints(faceResult.points), true);
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(1, 6000L);
        }
    }

    /**
     * Marks the session inited and parses the makeup configs. It then shows either the panel
     * directly (hand-placed points) or the tip popup (detected face). Every config is parsed
     * before store.init and loadStores run.
     */
    private void setupMakeup(Bitmap bitmap, List<Point> points, boolean firstTime) {
        String configJson;
        this.inited = true;
        this.makeupView.setAdjustEnable(true);
        this.makeupView.tvTipUnSupportBeauty.setVisibility(View.GONE);
        MakeupConfig.LibraryStore store = MakeupConfig.LibraryStore.getInstance();
        Context context = CameraApp.getContext();
        // The loop variable shadows the makeupType field. Each type's config.json is read from
        // that type's asset folder, and a null or empty read is skipped.
        for (MakeupType makeupType : store.itemsByType.keySet()) {
            configJson = BitmapLoader.readAsset(context, makeupType.folder + "config.json");
            if (!TextUtils.isEmpty(configJson)) {
                store.parseConfig(makeupType, configJson);
            }
        }
        store.init(CameraApp.getContext());
        store.loadStores(CameraApp.getContext());
        if (this.facePoints != null) {
            this.makeupView.makeupBottomView.setVisibility(View.VISIBLE);
            this.makeupView.llSeekBarContent.setVisibility(View.VISIBLE);
            initMakeupView(bitmap, points, firstTime);
            this.makeupView.clearSelection();
        } else {
            initMakeupView(bitmap, points, firstTime);
            // Retry and confirm both log the research click, with y and n respectively; confirm
            // also opens the decoder for manual points. Dismissing the popup clears the view's
            // selection.
            MakeupDialogs.MakeupDialogListener makeupDialogListener = new MakeupDialogs.MakeupDialogListener() {
                @Override
                public final void onRetry() {
                    Analytics.logClickResult("makeup_research_btn", null, "y");
                }

                @Override
                public final void onConfirm() {
                    Analytics.logClickResult("makeup_research_btn", null, "n");
                    openDecoder();
                }

                @Override
                public final void onDismissed() {
                    makeupView.clearSelection();
                }
            };
            // The flag is saved right after the popup is shown, so the popup appears only while
            // the stored flag is unset.
            if (!BeautyPrefs.loadFlag(this.context, "makeup_is_show_dialog")) {
                Analytics.logEvent("makeup_research_dialog", "makeup_edit_ui");
                View tipView = LayoutInflater.from(this.context).inflate(R.layout.layout_dialog_tip_view, null);
                // The width is then reset to the screen width minus 16 dp; for example 1080 px at
                // density 3 gives 1080 - 48 = 1032 px.
                dialogHelper.popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogHelper.popup.setContentView(tipView);
                dialogHelper.popup.setOutsideTouchable(true);
                dialogHelper.popup.setTouchable(true);
                dialogHelper.popup.setWidth((int) (DensityUtils.getScreenWidth(this.context) - DensityUtils.dpToPx(this.context, 16.0f)));
                dialogHelper.popup.setBackgroundDrawable(new BitmapDrawable());
                dialogHelper.popup.setAnimationStyle(R.style.makeup_tip_dialog);
                // btnBad gets the confirm wrapper and btnNice the retry wrapper, both around the
                // same listener.
                tipView.findViewById(R.id.btnBad).setOnClickListener(new ConfirmClickListener(dialogHelper, makeupDialogListener));
                tipView.findViewById(R.id.btnNice).setOnClickListener(new RetryClickListener(dialogHelper, makeupDialogListener));
                dialogHelper.popup.setOnDismissListener(new PopupDismissListener(dialogHelper, makeupDialogListener));
                dialogHelper.popup.showAtLocation(this.makeupView.rlRootView, Gravity.TOP, 0, (int) DensityUtils.dpToPx(this.context, 8.0f));
                BeautyPrefs.saveFlag(this.context, "makeup_is_show_dialog");
            }
        }
        stopLoading();
    }

    /**
     * Shared setup for both paths. Hand-placed points queue message 2 after 700 ms, while detected
     * faces play the sparkles. The makeup sound restarts on each call. The source becomes a
     * mutable ARGB_8888 copy of the given bitmap and the face points are stored. firstTime builds
     * the bottom panel and sliders from scratch; otherwise only the drag tools get the new points
     * and the previews are redrawn.
     */
    private void initMakeupView(Bitmap bitmap, List<Point> facePoints, boolean isFirstTime) {
        if (this.facePoints != null) {
            if (this.handler != null) {
                this.handler.sendEmptyMessageDelayed(2, 700L);
            }
        } else {
            playSparkles();
        }
        if (this.soundPlayer != null) {
            // The previous player is released before being replaced. MediaPlayer.create returns null
            // on failure, in which case no sound plays.
            if (this.soundPlayer.player != null) {
                this.soundPlayer.player.release();
            }
            this.soundPlayer.player = MediaPlayer.create(this.context, R.raw.makeup);
            if (this.soundPlayer.player != null) {
                this.soundPlayer.player.start();
            }
        }
        this.makeupView.imgDecoder.setVisibility(View.VISIBLE);
        // The brush view is laid out below imgDecoder, which is made visible just before.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.makeupView.paintBrushView.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.imgDecoder);
        this.makeupView.paintBrushView.setLayoutParams(lp);
        this.makeupView.btnCompare.setOpreate(this);
        this.makeupView.btnCompare.setVisibility(View.VISIBLE);
        // A mutable copy, so drawing on the source does not affect the caller's bitmap.
        this.makeupProcessor.sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.makeupProcessor.facePoints = facePoints;
        if (isFirstTime) {
            MakeupBottomView makeupBottomView = this.makeupView.makeupBottomView;
            makeupBottomView.makeupHelper = this;
            makeupBottomView.operateAdapter.clear();
            makeupBottomView.operateAdapter.addItems(MakeupConfig.LibraryStore.getOperateItems(makeupBottomView.getContext()));
            makeupBottomView.rvResIcon.setVisibility(View.VISIBLE);
            makeupBottomView.rvOperate.setVisibility(View.VISIBLE);
            makeupBottomView.rlBottom.setVisibility(View.VISIBLE);
            makeupBottomView.viewLine1.setVisibility(View.VISIBLE);
            makeupBottomView.viewLine2.setVisibility(View.VISIBLE);
            makeupBottomView.operateAdapter.listener = new MakeupBottomView.OperateClickListener(makeupBottomView);
            makeupBottomView.iconAdapter.listener = new MakeupBottomView.IconClickListener(makeupBottomView);
            // selectOperateItem chooses the first selection from startTime. If it returns false,
            // operate item 1 and the NONE icon are selected and auto is disabled.
            if (!makeupBottomView.selectOperateItem(this.startTime)) {
                makeupBottomView.operateAdapter.onItemSelected(1);
                makeupBottomView.iconAdapter.onItemSelected(MakeupConfig.NONE);
                makeupBottomView.autoDisabled = true;
            }
            makeupBottomView.colorAdapter.listener = new MakeupBottomView.ColorClickListener(makeupBottomView);
            this.makeupView.setImageLocationBottomMargin(60);
            this.makeupView.flVsbAdjustAlpha.setVisibility(View.VISIBLE);
            this.makeupView.vsbAdjustAlpha.setVisibility(View.VISIBLE);
            this.makeupView.setSizeBarEnabled(false, this.makeupType);
            // The double negation reads as: makeupType is non-null and its code equals
            // EYE_CONTACT.
            if (!(this.makeupType == null || !MakeupType.EYE_CONTACT.code.equals(this.makeupType.code))) {
                this.makeupView.flSizeSeekBar.setVisibility(View.VISIBLE);
                this.makeupView.tvSize.setVisibility(View.VISIBLE);
            }
            // Default alpha progress is 40, which AlphaListener maps to 102 out of 255. It is set
            // before this presenter's AlphaListener is attached.
            this.makeupView.vsbAdjustAlpha.setProgress(40);
            FaceMakeupRenderer.smoothness = 0.5f;
            this.makeupView.vsbAdjustAlpha.setOnProgress(new AlphaListener(this));
            this.makeupView.sizeSeekBar.setOnProgress(new SizeListener(this));
            // Smoothness 0.5 gives size progress (int)(50 + 0.5) = 50. This runs after
            // SizeListener has been attached.
            this.makeupView.sizeSeekBar.setProgress((int) ((FaceMakeupRenderer.smoothness * 100.0f) + 0.5f));
            if (!(this.makeupType == null || !MakeupType.EYE_CONTACT.code.equals(this.makeupType.code))) {
                this.makeupView.setSizeBarEnabled(true, this.makeupType);
            }
            // Ends in normal mode with the zoom reset and a fresh render.
            exitAdjustMode();
        } else {
            // Later calls keep the panel that was already built and hand the new points to the
            // drag controller, its landmark editor and the overlay. A null list is not pushed to
            // the overlay.
            if (this.moveHelper != null) {
                this.moveHelper.points = facePoints;
                if (this.moveHelper.editor != null && (this.moveHelper.editor instanceof FaceLandmarkRenderer)) {
                    ((FaceLandmarkRenderer) this.moveHelper.editor).setPoints(facePoints);
                }
                if (this.moveHelper.overlay != null) {
                    if (facePoints != null) {
                        this.moveHelper.overlay.facePoints = facePoints;
                    }
                }
            }
            refreshPreview(null);
            // While adjusting, refreshPreview has already redrawn the adjust view, so the main
            // render is skipped.
            if (!this.adjusting) {
                this.makeupProcessor.renderToImageView(this.makeupProcessor.sourceBitmap);
            }
        }
    }

    /**
     * Hand-placed points trigger a full setup again with firstTime true. Null or empty points draw
     * nothing, and for HAIRCOLOR the no-region tip is shown. Otherwise the points become the
     * polygon facePath and the image is re-rendered.
     */
    @Override
    public final void onFacePointsUpdated(List<Point> points) {
        stopLoading();
        if (this.facePoints != null) {
            setupMakeup(this.makeupProcessor.sourceBitmap, this.facePoints, true);
        }

        if (points == null || points.isEmpty()) {
            if (this.makeupType.code.equals(MakeupType.HAIRCOLOR.code)) {
                this.makeupView.tvTipUnSupportBeauty.setVisibility(View.VISIBLE);
                this.makeupView.tvTipUnSupportBeauty.setText(this.context.getString(R.string.makeup_haircolor_unregion));
                return;
            }
            return;
        }
        FaceMakeupRenderer.facePath = FaceShapePaths.buildPolygonPath(points);
        this.makeupProcessor.renderToImageView(this.makeupProcessor.sourceBitmap);
    }

    @Override
    public final MakeupType getCurrentItem() {
        return this.makeupType;
    }

    /**
     * Switches the current type; nothing happens when the same instance is chosen again. It sets
     * view visibility and the image margin (120 for EYE_BROW, 0 for ORIGIN, 60 otherwise) and
     * restores the stored intensity on the alpha bar. It re-applies a type whose stored index is 0
     * or -1 with index 2, then rebuilds or leaves adjust mode.
     */
    @Override
    public final void applyMakeup(MakeupType item) {
        boolean applied = false;
        if (item != this.makeupType) {
            ClickThrottle.reset();
            this.makeupType = item;
            boolean notOrigin = true;
            if (MakeupType.ORIGIN.code.equals(this.makeupType.code)) {
                notOrigin = false;
            }
            this.makeupView.imgDecoder.setVisibility(notOrigin ? View.VISIBLE : View.GONE);
            this.makeupView.setAdjustEnable(!MakeupType.ORIGIN.code.equals(this.makeupType.code));
            if (!MakeupType.HAIRCOLOR.code.equals(this.makeupType.code)) {
                this.makeupView.paintBrushView.setVisibility(View.GONE);
            }
            if (MakeupType.EYE_BROW.code.equals(this.makeupType.code)) {
                this.makeupView.setImageLocationBottomMargin(120);
            } else if (MakeupType.ORIGIN.code.equals(this.makeupType.code)) {
                this.makeupView.setImageLocationBottomMargin(0);
            } else {
                this.makeupView.setImageLocationBottomMargin(60);
            }

            // ORIGIN resets the renderer's defaults and re-sets its own source, then hides every
            // adjust control.
            if (MakeupType.ORIGIN.code.equals(this.makeupType.code)) {
                this.makeupProcessor.initDefaults();
                this.makeupProcessor.setSourceBitmap(this.makeupProcessor.sourceBitmap);
                this.makeupView.flVsbAdjustAlpha.setVisibility(View.GONE);
                this.makeupView.vsbAdjustAlpha.setVisibility(View.GONE);
                this.makeupView.btnCompare.setVisibility(View.GONE);
                this.makeupView.btnAdjust.setVisibility(View.GONE);
                this.makeupView.flSizeSeekBar.setVisibility(View.GONE);
                this.makeupView.tvSize.setVisibility(View.GONE);
            } else {
                if (MakeupType.EYE_CONTACT.code.equals(this.makeupType.code)) {
                    this.makeupView.flSizeSeekBar.setVisibility(View.VISIBLE);
                    this.makeupView.tvSize.setVisibility(View.VISIBLE);
                } else {
                    this.makeupView.flSizeSeekBar.setVisibility(View.GONE);
                    this.makeupView.tvSize.setVisibility(View.GONE);
                }
                this.makeupView.flVsbAdjustAlpha.setVisibility(View.VISIBLE);
                this.makeupView.vsbAdjustAlpha.setVisibility(View.VISIBLE);
                this.makeupView.btnCompare.setVisibility(View.VISIBLE);
                this.makeupView.btnAdjust.setVisibility(View.VISIBLE);
                // The bar moves to the stored intensity of the new type, so each type keeps its
                // own slider position.
                this.makeupView.vsbAdjustAlpha.setProgress(FaceMakeupRenderer.getIntensity(item));
                this.makeupView.setSizeBarEnabled(MakeupType.EYE_CONTACT.code.equals(this.makeupType.code), this.makeupType);
            }

            if (this.makeupProcessor != null && FaceMakeupRenderer.getSelectedIndexes() != null) {
                Integer index = FaceMakeupRenderer.getSelectedIndexes().get(this.makeupType);
                // Example: a stored 0 or -1 for the new type is replaced by index 2 and rendered;
                // any other stored index is kept.
                if (index != null && (index == 0 || index == -1)) {
                    this.makeupProcessor.applyMakeupAndRefresh(this.makeupType, 2);
                }
            }

            if (MakeupType.HAIRCOLOR.code.equals(this.makeupType.code) && this.makeupView.tipPopup != null && this.makeupView.tipPopup.isShowing()) {
                this.makeupView.tipPopup.dismiss();
            }

            if (MakeupType.ORIGIN.code.equals(this.makeupType.code)) {
                exitAdjustMode();
            } else {
                // applyAdjustment returns at once unless adjusting, so outside adjust mode this
                // does nothing.
                applyAdjustment();
            }

            // Same rule as toggleAdjust: the adjust state is on only while adjusting LIP or AUTO.
            if (this.adjusting && (MakeupType.LIP.code.equals(this.makeupType.code) || MakeupType.AUTO.code.equals(this.makeupType.code))) {
                applied = true;
            }
            this.makeupView.setAdjustState(applied, this.moveHelper);
        }
    }

    /**
     * Applies item index to the current type. AUTO re-syncs the alpha bar, and HAIR also
     * highlights the matching color. changed is false only when the stored index already equals
     * index, but HAIR re-applies even then. While adjusting, applyMakeup updates state without
     * refreshing the main view, and refreshPreview redraws the adjust view.
     */
    @Override
    public final void selectTab(int index) {
        if (this.makeupType != null) {
            ClickThrottle.reset();
            boolean changed = true;
            if (MakeupType.AUTO.code.equals(this.makeupType.code)) {
                this.makeupView.flVsbAdjustAlpha.setVisibility(View.VISIBLE);
                this.makeupView.vsbAdjustAlpha.setVisibility(View.VISIBLE);
                this.makeupView.vsbAdjustAlpha.setProgress(FaceMakeupRenderer.getIntensity(this.makeupType));
            }
            if (MakeupType.HAIR.code.equals(this.makeupType.code)) {
                this.makeupView.makeupBottomView.selectColorItem(index);
            }
            if (this.makeupProcessor == null || FaceMakeupRenderer.getSelectedIndexes() == null) {
                changed = true;
            } else {
                Integer selectedIndex = FaceMakeupRenderer.getSelectedIndexes().get(this.makeupType);
                // The Integer is compared after unboxing, so a stored 5 and an index of 5 count as
                // unchanged.
                if (selectedIndex != null && selectedIndex == index) {
                    changed = false;
                }
            }
            if (changed || MakeupType.HAIR.code.equals(this.makeupType.code)) {
                if (this.adjusting) {
                    this.makeupProcessor.applyMakeup(this.makeupType, index);
                } else {
                    this.makeupProcessor.applyMakeupAndRefresh(this.makeupType, index);
                }
                refreshPreview(null);
            }
        }
    }

    /**
     * adjusting is set before applyAdjustment is called, because that method returns early when it
     * is false. The adjust state is on for LIP and AUTO only. Leaving clears the state first, then
     * exitAdjustMode stores the strokes and re-renders.
     */
    @Override
    public final void toggleAdjust() {
        if (this.makeupProcessor != null) {
            if (!this.adjusting) {
                this.adjusting = true;
                Analytics.logClick("makeup_adjust_btn", null);
                applyAdjustment();
                this.makeupView.showAdjustTip();
                this.makeupView.setAdjustState(MakeupType.LIP.code.equals(this.makeupType.code) || MakeupType.AUTO.code.equals(this.makeupType.code), this.moveHelper);
            } else {
                this.makeupView.setAdjustState(false, this.moveHelper);
                exitAdjustMode();
                this.makeupView.setOpenAdjust(false);
            }
        }
    }

    /**
     * The context must be an AppCompatActivity, otherwise the cast throws. The result comes back
     * as request 1 in onActivityResult.
     */
    @Override
    public final void openDecoder() {
        makeupBottomViewReset();
        ((AppCompatActivity) this.context).startActivityForResult(buildDecoderIntent(), 1);
    }

    /**
     * Clears the hand-placed points and inited so that the next clearSelection loads again. The
     * current source becomes the session photo only when none is set, so the reload reuses it
     * instead of decoding imagePath.
     */
    private void makeupBottomViewReset() {
        this.facePoints = null;
        this.inited = false;
        if (MakeupBitmapHolder.sessionPhoto == null) {
            MakeupBitmapHolder.sessionPhoto = this.makeupProcessor.sourceBitmap;
        }
    }

    private Intent buildDecoderIntent() {
        Intent intent = new Intent(this.context, MakeupDecoderActivity.class);
        if (this.makeupProcessor.facePoints != null) {
            // The cast needs facePoints to be an ArrayList; any other List type would throw
            // ClassCastException. This extra key differs from the pointList key read from the
            // result.
            intent.putExtra("facePoint", (ArrayList<Point>) this.makeupProcessor.facePoints);
        }
        return intent;
    }

    /**
     * Builds the adjust view for the current type, and does nothing unless adjusting. For
     * HAIRCOLOR it needs a face path and a source, then sets up the paint tool with the selected
     * color, the stored intensity and earlier strokes, draws them over a render of the type and
     * zooms onto the face. Other types need face points and the drag controller, which gets the
     * render, this callback and the undo and redo buttons.
     */
    private void applyAdjustment() {
        if (this.adjusting) {
            List<Point> facePoints = this.makeupProcessor.facePoints;
            if (this.hairHelper != null && this.makeupType.code.equals(MakeupType.HAIRCOLOR.code)) {
                if (FaceMakeupRenderer.getFacePath() == null || this.makeupProcessor.sourceBitmap == null) {
                    return;
                }
                String colorValue = null;
                int intensity = 100;
                List<MakeupConfig.MakeupItem> hairItems = MakeupConfig.LibraryStore.getInstance().itemsByType.get(MakeupType.HAIRCOLOR);
                if (hairItems != null && hairItems.size() > 0 && FaceMakeupRenderer.getSelectedIndexes() != null) {
                    Integer index = FaceMakeupRenderer.getSelectedIndexes().get(MakeupType.HAIRCOLOR);
                    MakeupConfig.MakeupItem item;
                    // Only indexes from 1 to size - 1 give a color, so an index of 0 or -1 leaves
                    // colorValue null.
                    if (index != null && index > 0 && index < hairItems.size() && (item = hairItems.get(index)) != null) {
                        colorValue = item.color;
                    }
                    Integer storedIntensity = FaceMakeupRenderer.getIntensities().get(MakeupType.HAIRCOLOR);
                    // A missing or zero intensity keeps the default of 100.
                    if (storedIntensity != null && storedIntensity != 0) {
                        intensity = storedIntensity;
                    }
                }
                Bitmap sourceBitmap = this.makeupProcessor.renderWithItem(this.makeupType.code);
                if (hairHelper.brushPaint == null) {
                    hairHelper.brushPaint = new Paint();
                }
                hairHelper.brushPaint.setStyle(Paint.Style.STROKE);
                hairHelper.brushPaint.setAntiAlias(true);
                hairHelper.brushPaint.setDither(true);
                hairHelper.brushPaint.setFilterBitmap(true);
                // -1 marks no brush color and is set by setFilter when the color is cleared; in
                // that case the paint keeps its previous color.
                if (hairHelper.brushColor != -1) {
                    hairHelper.brushPaint.setColor(hairHelper.brushColor);
                }
                hairHelper.brushPaint.setAlpha(40);
                hairHelper.brushPaint.setStrokeWidth(15.0f);
                hairHelper.brushPaint.setStrokeJoin(Paint.Join.ROUND);
                hairHelper.brushPaint.setStrokeCap(Paint.Cap.ROUND);
                // Strokes are rebuilt from the static hairStrokes, so strokes painted earlier
                // survive re-entering adjust mode.
                hairHelper.strokes = new ArrayList<>();
                if (FaceMakeupRenderer.hairStrokes != null) {
                    hairHelper.strokes.addAll(FaceMakeupRenderer.hairStrokes);
                }
                // An empty value or "0" means no color. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (!TextUtils.isEmpty(colorValue) && !colorValue.equals("0")) {
                    hairHelper.brushColor = Color.parseColor(colorValue);
                    hairHelper.brushPaint.setColor(hairHelper.brushColor);
                }
                hairHelper.brushStrength = intensity;
                hairHelper.sourceBitmap = sourceBitmap;
                if (hairHelper.sourceBitmap != null && !hairHelper.sourceBitmap.isRecycled() && hairHelper.strokes != null) {
                    try {
                        // Strokes are drawn on a copy so that hairHelper.sourceBitmap stays
                        // unpainted for later redraws.
                        Bitmap bitmap = hairHelper.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        GlowPathDrawer.drawGlowPath(new Canvas(bitmap), FaceMakeupRenderer.facePath, hairHelper.brushColor, hairHelper.brushStrength, hairHelper.strokes);
                        hairHelper.imageView.setImageBitmap(bitmap);
                        hairHelper.attachMoveListener();
                        RectF faceBounds = FaceShapePaths.computeFaceBounds(facePoints);
                        float cX = faceBounds.centerX();
                        float cY = faceBounds.centerY();
                        // Zoom so the face spans about 70% of the screen width
                        float desiredScale = (DensityUtils.getScreenWidth(context) * 0.7f) / faceBounds.width();
                        // Zooms only when 1 < desiredScale <= 4. On a 1080 px screen, a face width
                        // of 300 gives 756 / 300 = 2.52 and zooms. A width of 800 gives 0.945 and
                        // 150 gives 5.04, so neither zooms. A zero width gives infinity and is
                        // also skipped.
                        if (!(desiredScale <= 1.0f || desiredScale > 4.0f)) {
                            hairHelper.imageView.zoomTo(cX, cY, desiredScale);
                        }
                    } catch (OutOfMemoryError ignore) {

                    }
                }
                this.makeupView.setOpenAdjust(true);
                this.makeupView.setHairMode(this.hairHelper);
                hairHelper.makeupView = this.makeupView;
            } else if (facePoints == null || this.moveHelper == null) {
                return;
            } else {
                this.moveHelper.loadData(this.context, facePoints, this.makeupProcessor.renderWithItem(this.makeupType.code), this.makeupType.code);
                this.makeupView.setOpenAdjust(true);
                this.moveHelper.callback = this;
                // The last argument is false when fromEdit is set.
                this.moveHelper.loadUndoRedo(this.makeupView.imgGo, this.makeupView.imgBack, !this.fromEdit);
            }
        }
    }

    /**
     * Redraws the adjust view after a state change, and does nothing outside adjust mode. Non-hair
     * types re-render into the drag controller, which keeps its old bitmap if the render is null.
     * HAIRCOLOR needs brushPaint, which only applyAdjustment creates, so nothing is drawn before
     * the hair tool is set up. A non-empty color other than "0" becomes the brush color.
     */
    private void refreshPreview(String colorValue) {
        if (this.adjusting) {
            if (this.hairHelper == null || !this.makeupType.code.equals(MakeupType.HAIRCOLOR.code)) {
                if (this.moveHelper != null) {
                    Bitmap render = this.makeupProcessor.renderWithItem(this.makeupType.code);
                    this.moveHelper.tag = this.makeupType.code;
                    if (render != null) {
                        this.moveHelper.bitmap = render;
                    }
                    this.moveHelper.redraw(-1);
                    return;
                }
                return;
            }
            int intensity = 100;
            Integer storedIntensity = FaceMakeupRenderer.getIntensities().get(MakeupType.HAIRCOLOR);
            if (!(storedIntensity == null || storedIntensity == 0)) {
                intensity = storedIntensity;
            }
            Bitmap bitmap = this.makeupProcessor.renderWithItem(this.makeupType.code);
            if (bitmap != null && this.hairHelper.brushPaint != null) {
                this.hairHelper.brushStrength = intensity;
                this.hairHelper.sourceBitmap = bitmap;
                if (!TextUtils.isEmpty(colorValue) && !colorValue.equals("0")) {
                    this.hairHelper.brushColor = Color.parseColor(colorValue);
                    this.hairHelper.brushPaint.setColor(this.hairHelper.brushColor);
                }
                try {
                    if (this.hairHelper.sourceBitmap != null && !this.hairHelper.sourceBitmap.isRecycled() && this.hairHelper.strokes != null) {
                        Bitmap modified = this.hairHelper.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        GlowPathDrawer.drawGlowPath(new Canvas(modified), FaceMakeupRenderer.facePath, this.hairHelper.brushColor, this.hairHelper.brushStrength, this.hairHelper.strokes);
                        this.hairHelper.imageView.setImageBitmap(modified);
                        this.hairHelper.attachMoveListener();
                    }
                } catch (OutOfMemoryError ignore) {
                }
            }
        }
    }

    /**
     * Used by both slider listeners; non-hair types go to refreshPreview. For HAIRCOLOR the brush
     * strength is re-read, with missing or zero meaning 100, and the strokes are redrawn over a
     * fresh render. Unlike refreshPreview, it does not require brushPaint and never changes the
     * color.
     */
    final void refreshAdjustPreview() {
        if (this.adjusting) {
            if (!MakeupType.HAIRCOLOR.code.equals(this.makeupType.code) || this.hairHelper == null) {
                refreshPreview(null);
                return;
            }

            Integer intensity = FaceMakeupRenderer.getIntensities().get(MakeupType.HAIRCOLOR);
            if (intensity == null || intensity == 0) {
                intensity = 100;
            }
            Bitmap bitmap = this.makeupProcessor.renderWithItem(this.makeupType.code);
            this.hairHelper.brushStrength = intensity;
            this.hairHelper.sourceBitmap = bitmap;
            try {
                if (this.hairHelper.sourceBitmap != null && !this.hairHelper.sourceBitmap.isRecycled() && this.hairHelper.strokes != null) {
                    Bitmap modified = this.hairHelper.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    GlowPathDrawer.drawGlowPath(new Canvas(modified), FaceMakeupRenderer.facePath, this.hairHelper.brushColor, intensity, this.hairHelper.strokes);
                    this.hairHelper.imageView.setImageBitmap(modified);
                    this.hairHelper.attachMoveListener();
                }
            } catch (OutOfMemoryError ignore) {
            }
        }
    }

    /**
     * Leaves adjust mode and stores the strokes in the static hairStrokes, so the main render
     * includes them. It resets the zoom to the center at the initial scale. The touch listener
     * hides the tip and records the scale on touch down; onTouchMove returns false.
     */
    private void exitAdjustMode() {
        this.adjusting = false;
        if (this.hairHelper != null && this.hairHelper.strokes != null) {
            // The list is shared, not copied, so strokes added later also appear in the main
            // render.
            FaceMakeupRenderer.hairStrokes = this.hairHelper.strokes;
        }
        if (this.makeupProcessor != null) {
            this.makeupProcessor.renderToImageView(this.makeupProcessor.sourceBitmap);
        }
        // Uses integer halves of the measured size, so a 1081 px wide view centres at x = 540.
        // Before layout both sizes are 0, so the zoom centres on the top-left corner.
        this.makeupView.imgMakeUpPhoto.zoomTo(this.makeupView.imgMakeUpPhoto.getMeasuredWidth() / 2, this.makeupView.imgMakeUpPhoto.getMeasuredHeight() / 2, this.makeupView.imgMakeUpPhoto.getInitScale());
        ZoomAdjustImageView.MoveListener moveListener = new ZoomAdjustImageView.MoveListener() {
            @Override
            public final void onTouchDown(float transX, float transY, float scale, float touchX, float touchY) {
                makeupView.tvAdjustTip.setVisibility(View.GONE);
                makeupView.btnAdjust.setBackgroundResource(R.drawable.makeup_shadow_bg_uneable);
                MakeupPresenter.this.scale = scale;
            }

            @Override
            public final boolean onTouchMove(float scale, float transX, float transY, float touchX, float touchY, float dx, float dy) {
                return false;
            }

            @Override
            public final void onTouchUp(float transX, float transY, float scale, float touchX, float touchY) {
            }
        };
        this.makeupView.imgMakeUpPhoto.setMoveListener(moveListener);
    }

    /**
     * Updates the color of the current type. HAIRCOLOR and FOUNDAION also record pos as the
     * selected index, or -1 when colorValue is empty, creating the default maps if either is null.
     * Outside adjust mode the main view is re-rendered, and for other types only when
     * updateItemColor returns true. A non-empty color also refreshes the adjust preview, while
     * clearing a color resets the hair brush or redraws the drag view.
     */
    @Override
    public final void setFilter(String colorValue, int pos) {
        if (this.makeupProcessor != null && this.makeupType != null) {
            FaceMakeupRenderer renderer = this.makeupProcessor;
            MakeupType type = this.makeupType;
            if (type.code.equals(MakeupType.HAIRCOLOR.code) || type.code.equals(MakeupType.FOUNDAION.code)) {
                if (FaceMakeupRenderer.selectedIndexes == null || FaceMakeupRenderer.intensities == null) {
                    renderer.initDefaults();
                }
                if (TextUtils.isEmpty(colorValue)) {
                    FaceMakeupRenderer.selectedIndexes.put(type, -1);
                } else {
                    FaceMakeupRenderer.selectedIndexes.put(type, pos);
                    renderer.updateItemColor(type, colorValue);
                }
            } else {
                renderer.updateItemColor(type, colorValue);
            }
            if (!this.adjusting) {
                if (type.code.equals(MakeupType.HAIRCOLOR.code) || type.code.equals(MakeupType.FOUNDAION.code)) {
                    if (FaceMakeupRenderer.selectedIndexes == null || FaceMakeupRenderer.intensities == null) {
                        renderer.initDefaults();
                    }
                    if (TextUtils.isEmpty(colorValue)) {
                        FaceMakeupRenderer.selectedIndexes.put(type, -1);
                    } else {
                        FaceMakeupRenderer.selectedIndexes.put(type, pos);
                        renderer.updateItemColor(type, colorValue);
                    }
                    renderer.renderToImageView(renderer.sourceBitmap);
                } else if (renderer.updateItemColor(type, colorValue)) {
                    renderer.renderToImageView(renderer.sourceBitmap);
                }
            }
            if (!TextUtils.isEmpty(colorValue)) {
                refreshPreview(colorValue);
            }
            if (this.makeupType.code.equals(MakeupType.HAIRCOLOR.code) && this.hairHelper != null && TextUtils.isEmpty(colorValue)) {
                // Clearing the hair color sets brushColor to -1. While adjusting, it also shows a
                // plain copy of the base render with no strokes drawn; the strokes themselves stay
                // in the list.
                this.hairHelper.brushColor = -1;
                if (this.adjusting && this.hairHelper.sourceBitmap != null && !this.hairHelper.sourceBitmap.isRecycled()) {
                    try {
                        Bitmap modified = this.hairHelper.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        this.hairHelper.imageView.setImageBitmap(modified);
                    } catch (OutOfMemoryError ignore) {
                    }
                }
            }
            // Clearing an EYE_BROW or HAIR color only redraws the drag view, and only while
            // adjusting.
            if ((this.makeupType.code.equals(MakeupType.EYE_BROW.code) || this.makeupType.code.equals(MakeupType.HAIR.code)) && this.moveHelper != null && TextUtils.isEmpty(colorValue)) {
                if (this.adjusting) {
                    this.moveHelper.redraw(-1);
                }
            }
        }
    }

    /**
     * Null when there is no renderer or no points yet.
     */
    public final List<Point> getFacePoints() {
        return this.makeupProcessor != null ? this.makeupProcessor.facePoints : null;
    }

    /**
     * Also updates the view and shows the loading dialog, which stopLoading closes later. fromEdit
     * changes undo, saveResult and the no-face tip colors, so it should be set before those run.
     */
    public final void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
        this.makeupView.setIsFromEdit(fromEdit);
        initDialog();
    }
}
