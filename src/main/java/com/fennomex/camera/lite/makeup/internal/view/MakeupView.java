/*
 * Inflates the makeup screen layout into itself and exposes its child views as public fields for
 * the presenter. createMakeupHelper builds the presenter and routes the adjust, decoder, undo and
 * redo buttons to it. The other methods switch the visibility, enabled state and margins of those
 * views. Opening adjust shows undo and redo, while hair mode hides them and shows the brush panel
 * instead.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.MakeupPresenter;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.utils.HairPaintTool;
import com.fennomex.camera.lite.makeup.utils.PointDragController;
import com.fennomex.camera.lite.util.DensityUtils;

/**
 * The makeup screen: the photo, the bottom panel, the sliders and the adjust controls. The
 * presenter made by createMakeupHelper drives it.
 */
public class MakeupView extends FrameLayout {
    public ZoomAdjustImageView imgMakeUpPhoto;
    public RelativeLayout rlRootView;
    public MakeupBottomView makeupBottomView;
    public View avLoadingIndicatorView;
    public TextView tvTipUnSupportBeauty;
    public View btnAdjust;
    public CompareButtonView btnCompare;
    public View imgDecoder;
    public VerticalPaintBrushView paintBrushView;
    public View llSeekBarContent;
    public View flVsbAdjustAlpha;
    public View flSizeSeekBar;
    public View tvSize;
    public View tvAdjustTip;
    public VerticalSeekBar vsbAdjustAlpha;
    public VerticalSeekBar sizeSeekBar;
    public ImageView imgGo;
    public ImageView imgBack;
    public View tvProgressShow;
    public View tvProgress;
    /**
     * clearSelection dismisses it only when it is non-null and showing.
     */
    public PopupWindow tipPopup;

    public MakeupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // the new children. An id missing from the layout leaves its field null.
        inflate(context, R.layout.layout_makeup_view, this);
        imgMakeUpPhoto = findViewById(R.id.imgMakeUpPhoto);
        rlRootView = findViewById(R.id.rlRootView);
        makeupBottomView = findViewById(R.id.makeupBottomView);
        avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
        tvTipUnSupportBeauty = findViewById(R.id.tvTipUnSupportBeauty);
        btnAdjust = findViewById(R.id.btnAdjust);
        btnCompare = findViewById(R.id.btnCompare);
        imgDecoder = findViewById(R.id.imgDecoder);
        paintBrushView = findViewById(R.id.paintBrushView);
        llSeekBarContent = findViewById(R.id.llSeekBarContent);
        flVsbAdjustAlpha = findViewById(R.id.flVsbAdjustAlpha);
        flSizeSeekBar = findViewById(R.id.flSizeSeekBar);
        tvSize = findViewById(R.id.tvSize);
        tvAdjustTip = findViewById(R.id.tvAdjustTip);
        vsbAdjustAlpha = findViewById(R.id.vsbAdjustAlpha);
        sizeSeekBar = findViewById(R.id.sizeSeekBar);
        imgGo = findViewById(R.id.imgGo);
        imgBack = findViewById(R.id.imgBack);
        tvProgressShow = findViewById(R.id.tvProgressShow);
        tvProgress = findViewById(R.id.tvProgress);
    }

    /** Makes the presenter for this view and hands it the view's buttons. */
    public MakeupPresenter createMakeupHelper(Context context, String imagePath) {
        // Each call makes a new presenter and replaces the four buttons' listeners, so clicks
        // reach only the latest presenter.
        final MakeupPresenter presenter = new MakeupPresenter(context, imagePath, this);
        btnAdjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleAdjust();
            }
        });
        imgDecoder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDecoder();
            }
        });
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back undoes and go redoes the presenter's point moves.
                presenter.undoPointMove();
            }
        });
        imgGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.redoPointMove();
            }
        });
        return presenter;
    }

    public void setOnSaveClickListener(OnClickListener listener) {
        // The save icon and its label share one listener, so either one triggers the same save.
        makeupBottomView.imgSave.setOnClickListener(listener);
        makeupBottomView.tvSave.setOnClickListener(listener);
    }

    public void setOpenAdjust(boolean open) {
        btnAdjust.setSelected(open);
        imgGo.setVisibility(open ? VISIBLE : GONE);
        imgBack.setVisibility(open ? VISIBLE : GONE);
        // Closing also hides the brush panel and the tip. Opening shows neither, leaving that to
        // setHairMode and showAdjustTip.
        if (!open) {
            paintBrushView.setVisibility(GONE);
            tvAdjustTip.setVisibility(GONE);
        }
    }

    /** Hair colour is painted: the brush panel replaces undo and redo and sets the tool. */
    public void setHairMode(final HairPaintTool tool) {
        imgGo.setVisibility(GONE);
        imgBack.setVisibility(GONE);
        paintBrushView.setVisibility(VISIBLE);
        // Each call replaces the brush listener, and erase mode and brush size are written
        // straight into the given tool.
        paintBrushView.setListener(new VerticalPaintBrushView.PaintListener() {
            @Override
            public void onModeChanged(boolean erasing) {
                tool.eraseMode = erasing;
            }

            @Override
            public void onSizeSelected(int size) {
                tool.setBrushSize(size);
            }
        });
    }

    public void setHairAdjustIng(boolean painting) {
        // INVISIBLE rather than GONE hides the panel while painting but keeps its space, so the
        // layout around it does not shift.
        paintBrushView.setVisibility(painting ? INVISIBLE : VISIBLE);
    }

    public void setIsFromEdit(boolean fromEdit) {
        makeupBottomView.setIsFromEdit(fromEdit);
    }

    public void setAdjustEnable(boolean enable) {
        btnAdjust.setEnabled(enable);
        // When disabled, the button is dimmed to 40%, the same look setSizeBarEnabled gives the
        // size bar.
        btnAdjust.setAlpha(enable ? 1f : 0.4f);
    }

    /** Takes the tips away. */
    public void clearSelection() {
        // Hides the tip shown by showAdjustTip along with the popup.
        tvAdjustTip.setVisibility(GONE);
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    public void setImageLocationBottomMargin(int dp) {
        // The cast needs the photo's parent to supply margin layout params. The dp value is
        // converted to pixels, and setting the params again makes the new margin take effect.
        MarginLayoutParams lp = (MarginLayoutParams) imgMakeUpPhoto.getLayoutParams();
        lp.bottomMargin = (int) DensityUtils.dpToPx(getContext(), dp);
        imgMakeUpPhoto.setLayoutParams(lp);
    }

    public void setSizeBarEnabled(boolean enable, MakeupType type) {
        sizeSeekBar.setEnabled(enable);
        sizeSeekBar.setAlpha(enable ? 1f : 0.4f);
    }

    /** The inner lip line is shown while adjusting lips (or the whole face). */
    public void setAdjustState(boolean innerLip, PointDragController controller) {
        // A null controller makes this a no-op.
        if (controller != null) {
            controller.setDrawMode(innerLip);
        }
    }

    public void showAdjustTip() {
        tvAdjustTip.setVisibility(VISIBLE);
    }
}
