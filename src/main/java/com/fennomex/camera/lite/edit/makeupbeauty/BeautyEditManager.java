/*
 * Runs a beauty and makeup editing page over a single bitmap. createView inflates and binds the
 * layout once. onEnter takes the photo only when the request code matches this page's type.
 * onItemClick opens either the makeup editor or a BeautyOperateController-driven operate view and
 * hides the preview and list. The tool reports back through onMakeupDone, which replaces the shown
 * image, or onMakeupCancel, which keeps it. onApply hands the shown bitmap to resultListener. The
 * static MakeupBitmapHolder.sessionPhoto is the state shared with the tools, and onExit clears it
 * and releases the controllers.
 */
package com.fennomex.camera.lite.edit.makeupbeauty;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.makeup.BeautyOperateController;
import com.fennomex.camera.lite.makeup.MakeupController;
import com.fennomex.camera.lite.makeup.internal.view.BaseItemAdapter;
import com.fennomex.camera.lite.makeup.internal.view.EditMakeupView;
import com.fennomex.camera.lite.makeup.internal.view.MakeupView;
import com.fennomex.camera.lite.makeup.makebeautyinternal.BeautyType;
import com.fennomex.camera.lite.makeup.makebeautyinternal.view.BottomBeautyAdapter;
import com.fennomex.camera.lite.makeup.makebeautyinternal.view.BottomMakeBeautyView;
import com.fennomex.camera.lite.makeup.makebeautyinternal.view.MakeBeautyOpreateView;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.util.EventBusUtils;
import com.fennomex.camera.lite.util.ClickThrottle;

public class BeautyEditManager extends BaseEditPage implements MakeupImageOperateListener, BaseItemAdapter.ItemClickListener {
    @Bind(R.id.bottomView)
    BottomMakeBeautyView bottomView;

    @Bind(R.id.imgView)
    ImageView imgView;

    @Bind(R.id.makeBeautyOpreateView)
    MakeBeautyOpreateView makeBeautyOpreateView;

    @Bind(R.id.editMakeupView)
    EditMakeupView editMakeupView;

    private View contentView;

    private MakeupController makeupController;
    /**
     * This value is used three ways: as the menu id, as the request code that onEnter accepts, and
     * to pick the icon and title. The code handles 6 (face) and 13 (body). The constructor always
     * overwrites the default.
     */
    private int type = 6;

    public BeautyEditManager(int type) {
        this.type = type;
    }

    @Override
    public final void createView(ViewGroup parentView) {
        // This guard makes repeated calls harmless: without it the layout would be inflated and
        // added to the parent again. ButterKnife.bind has to run before bottomView.setType,
        // because bottomView stays null until it is bound.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_make_beauty_view, parentView, false);
            ButterKnife.bind(this, contentView);
            parentView.addView(contentView);
            bottomView.setType(type);
        }
    }

    /**
     * Nothing is wired here. Clicks come from the ButterKnife binder, and the list and tool
     * listeners are attached in onEnter.
     */
    @Override
    public final void bindListener() {

    }

    /**
     * Works only when ClickThrottle.isClickAllowed() returns true and an editListener is set.
     * Otherwise the tap is dropped without a sound.
     */
    @OnClick(R.id.imgClose)
    public void close() {
        if (ClickThrottle.isClickAllowed()) {
            if (editListener != null) {
                editListener.onClose();
            }
        }
    }

    /**
     * Uses the same throttle and null check as close(), but reports onSave instead of onClose.
     */
    @OnClick(R.id.imgOk)
    public void saveOk() {
        if (ClickThrottle.isClickAllowed()) {
            if (editListener != null) {
                editListener.onSave();
            }
        }
    }

    @Override
    public final void onEnter(int requestCode, Bitmap bitmap) {
        // Only the image requested with this page's type is taken. It is stored in
        // MakeupBitmapHolder.sessionPhoto, and onItemClick does nothing while that is null.
        if (requestCode == type) {
            MakeupBitmapHolder.sessionPhoto = bitmap;
            imgView.setImageBitmap(bitmap);
            // Listeners are attached again on each matching entry. Scrolling to 0 puts the tool
            // list back at its first item.
            bottomView.setOnBottomClcikListener(this);
            bottomView.rvBeauty.scrollToPosition(0);
            makeBeautyOpreateView.setiImaegeOperateListener(this);
            editMakeupView.setiImaegeOperateListener(this);
        }
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final int getMenuId() {
        return type;
    }

    /**
     * Any type other than 6 or 13 falls back to the face icon. For example, type 13 gives
     * edit_icon_body.
     */
    @Override
    public final int getIconRes() {
        switch (type) {
            case 6:
                return R.drawable.edit_icon_makeface;
            case 13:
                return R.drawable.edit_icon_body;
        }
        return R.drawable.edit_icon_makeface;
    }

    /**
     * Unlike getIconRes, an unknown type has no fallback here: it returns 0.
     */
    @Override
    public final int getTitleRes() {
        switch (type) {
            case 6:
                return R.string.go_beauty;
            case 13:
                return R.string.beauty_body;
        }
        return 0;
    }

    @Override
    public final void onExit() {
        // After this, item clicks are ignored until the next matching onEnter.
        MakeupBitmapHolder.sessionPhoto = null;
        // The controller is nulled after release, so a second onExit does not release it again.
        editMakeupView.release();
        if (makeupController != null) {
            makeupController.release();
            makeupController = null;
        }
    }

    @Override
    public final void onApply() {
        // Saves whatever imgView currently shows, so the drawable must be a BitmapDrawable.
        // onMakeupDone replaces it with each tool result.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imgView.getDrawable();
        resultListener.onResult(bitmapDrawable.getBitmap());
    }

    /**
     * clickPos must be a valid index into the adapter's items. Only OutOfMemoryError is caught.
     */
    @Override
    public final void onItemClick(int clickPos) {
        try {
            if (bottomView.getAdapter() == null) {
                return;
            }

            // There is no image until onEnter; onExit clears it again.
            if (MakeupBitmapHolder.sessionPhoto == null) {
                return;
            }
            // Hand the tools the currently shown bitmap, which may already carry earlier results
            // set through onMakeupDone.
            MakeupBitmapHolder.sessionPhoto = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
            BottomBeautyAdapter.BeautyItem beautyItem = bottomView.getAdapter().items.get(clickPos);
            // Makeup items go to EditMakeupView. Every other beauty type goes to the operate view
            // through a BeautyOperateController built with that type's code.
            if (beautyItem.beautyType.code == BeautyType.MAKEUP.code) {
                editMakeupView.setVisibility(View.VISIBLE);
                makeBeautyOpreateView.setVisibility(View.GONE);
                // Prepare the makeup editor for the selected makeup type
                editMakeupView.viewContext = context;
                editMakeupView.auto();
                // The helper is rebuilt on every click. It is reset and configured before the
                // session starts.
                editMakeupView.makeupPresenter = editMakeupView.makeupView.createMakeupHelper(editMakeupView.viewContext, null);
                editMakeupView.makeupPresenter.undo();
                editMakeupView.makeupPresenter.setFromEdit(true);
                editMakeupView.makeupPresenter.applyMakeup(beautyItem.makeupType);
                MakeupView makeupView = editMakeupView.makeupView;
                // The makeup screen's own controls are hidden, leaving only the photo. btnCompare
                // is INVISIBLE rather than GONE, so it still takes up its layout space.
                makeupView.makeupBottomView.setBottomVisible(View.GONE);
                makeupView.flVsbAdjustAlpha.setVisibility(View.GONE);
                makeupView.imgMakeUpPhoto.setVisibility(View.VISIBLE);
                makeupView.btnAdjust.setVisibility(View.GONE);
                makeupView.tvProgressShow.setVisibility(View.GONE);
                makeupView.tvProgress.setVisibility(View.GONE);
                makeupView.btnCompare.setVisibility(View.INVISIBLE);
                editMakeupView.makeupPresenter.clearSelection();
                editMakeupView.makeupView.imgMakeUpPhoto.refresh();
                EventBusUtils.postEventIfAbsent(editMakeupView);
                editMakeupView.setiImaegeOperateListener(this);
            } else {
                editMakeupView.setVisibility(View.GONE);
                makeBeautyOpreateView.setVisibility(View.VISIBLE);
                // A new controller is made per click. Only the latest one is kept and released in
                // onExit.
                if (makeupController != null) {
                    makeupController.release();
                }
                makeupController = new BeautyOperateController(context, beautyItem.beautyType.code, makeBeautyOpreateView);
                makeupController.start();
                makeBeautyOpreateView.setiImaegeOperateListener(this);
            }
            // Hide the preview and list while a tool is open. onMakeupCancel and onMakeupDone restore
            // them.
            imgView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } catch (OutOfMemoryError ignored) {
            onMakeupCancel();
        }
    }

    /**
     * Returns true when back was handled. If the makeup editor is visible with getCurrentSelect()
     * == 2, auto() steps back inside the editor. If either tool is visible, the tool is cancelled.
     * Otherwise false lets the caller handle back.
     */
    @Override
    public final boolean handleBack() {
        if (editMakeupView != null) {
            if (editMakeupView.getVisibility() == View.VISIBLE && editMakeupView.getCurrentSelect() == 2) {
                editMakeupView.auto();
                return true;
            } else if (editMakeupView.getVisibility() == View.VISIBLE || makeBeautyOpreateView.getVisibility() == View.VISIBLE) {
                onMakeupCancel();
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the preview and list without touching imgView's bitmap, so results from earlier
     * tools stay in place. recycleImages lets go of the makeup editor's images.
     */
    @Override
    public final void onMakeupCancel() {
        imgView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        editMakeupView.setVisibility(View.GONE);
        makeBeautyOpreateView.setVisibility(View.GONE);
        editMakeupView.recycleImages();
    }

    /**
     * Shows the same views as onMakeupCancel, but keeps the tool's output.
     */
    @Override
    public final void onMakeupDone(Bitmap bitmap) {
        imgView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        editMakeupView.setVisibility(View.GONE);
        makeBeautyOpreateView.setVisibility(View.GONE);
        // The tool result becomes the shown image, which both onApply and the next onItemClick
        // read.
        imgView.setImageBitmap(bitmap);
    }
}
