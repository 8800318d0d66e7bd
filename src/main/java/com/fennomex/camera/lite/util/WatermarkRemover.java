/*
 * Links the photo editor's watermark to user input and to a credit exchange that turns it off.
 * Tap, drag and click callbacks from the photo view and the square edit view select or move the
 * WatermarkDrawer held by the photo view's WaterMarkDrawable, and report to the
 * WatermarkEditController. addWaterMark gates both editing and the final render, and a successful
 * exchange in startRemoveWatermark clears it. The same drawer supplies position, quality and
 * bounds for saving, and draws the watermark into the output bitmap.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.WatermarkAdView;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.credit.activity.CreditActivity;
import com.fennomex.camera.lite.edit.instagram.InstagramEditView;
import com.fennomex.camera.lite.edit.main.WatermarkEditController;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.widget.PhotoView;
import com.fennomex.camera.lite.widget.WaterMarkDrawable;
import com.fennomex.camera.lite.widget.WatermarkDrawer;

import org.njord.account.net.callback.AccountCallback;
import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;

public final class WatermarkRemover implements WatermarkAdView.WatermarkAdListener, InstagramEditView.WaterClickListener, PhotoView.PhotoViewListener {
    public WatermarkAdView watermarkAdView;
    /**
     * True while the watermark is shown. It gates tap and drag handling, onWaterClick and
     * getWatermarkBitmap, and setAddWaterMark pushes it into photoView.
     */
    public boolean addWaterMark;
    public PhotoView photoView;
    public InstagramEditView instagramView;
    /**
     * Becomes true after a successful credit exchange; nothing in this class sets it back to
     * false.
     */
    public boolean watermarkRemoved;
    public Context context;

    WatermarkEditController editPresenter;

    /**
     * Set when a tap lands on the watermark and cleared by onDragEnd, so only a drag that began on
     * the watermark moves it.
     */
    private boolean touchActive;

    public WatermarkRemover(Context context, WatermarkEditController controller) {
        addWaterMark = true;
        watermarkRemoved = false;
        touchActive = false;
        this.context = context;
        editPresenter = controller;
    }

    public final void setAddWaterMark(boolean isAdd) {
        addWaterMark = isAdd;
        if (photoView != null) {
            photoView.setIsAddWaterMark(addWaterMark);
            // postInvalidate queues the redraw, so this also works when called from outside the UI
            // thread.
            photoView.postInvalidate();
        }

        if (instagramView != null) {
            instagramView.postInvalidate();
        }
    }

    @Override
    public final void onTapAt(float x, float y) {
        if (photoView != null && photoView.getDrawable() != null) {
            if (addWaterMark && (photoView.getDrawable() instanceof WaterMarkDrawable)) {
                WaterMarkDrawable drawable = (WaterMarkDrawable) photoView.getDrawable();
                float[] matrix = new float[9];
                photoView.getPhotoViewMatrix().getValues(matrix);

                // map view coordinates back to image coordinates
                int imageX = (int) (x / matrix[0] - matrix[2] / matrix[0]);
                int imageY = (int) (y / matrix[4] - matrix[5] / matrix[4]);

                // A drawable without a watermark counts as a miss.
                if (drawable.watermark != null ? drawable.watermark.contains(imageX, imageY) : false) {
                    touchActive = true;
                    editPresenter.onWatermarkClicked();
                }
            }
        }
    }

    @Override
    public final void onDragAt(float x, float y) {
        if (photoView != null && photoView.getDrawable() != null) {
            if (addWaterMark && isEditMode() && touchActive) {
                if (photoView.getDrawable() instanceof WaterMarkDrawable) {
                    WaterMarkDrawable drawable = (WaterMarkDrawable) photoView.getDrawable();
                    float[] matrix = new float[9];
                    photoView.getPhotoViewMatrix().getValues(matrix);
                    // Both values are divided by matrix[0], the horizontal scale, to turn view
                    // units into image units before moveBy: 40 px at scale 2 becomes 20.
                    x = x / matrix[0];
                    y = y / matrix[0];

                    // Only a watermark whose options allow dragging moves, but the view is redrawn
                    // either way.
                    if (drawable.watermark != null && drawable.options.draggable) {
                        drawable.watermark.moveBy(x, y);
                    }

                    photoView.invalidate();
                }
            }
        }
    }

    @Override
    public final void onDragEnd() {
        touchActive = false;
    }

    public final boolean isEditMode() {
        // Dragging needs the controller's editState to equal 2; with no controller this is false.
        return editPresenter != null && editPresenter.editState == 2;
    }

    @Override
    public final void onWaterClick() {
        if (addWaterMark) {
            editPresenter.onWatermarkClicked();
        }

    }

    /**
     * The positive button of the low-credit dialog opens the credit activity tagged
     * remove_water_mark_ui; cancelling does nothing.
     */
    ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public final void onDialogButtonClick(int id) {
            CreditActivity.start(context, true, "remove_water_mark_ui");
        }

        @Override
        public final void onDialogCancel(int id) {
        }
    };

    @Override
    public final void showRemoveFailure() {
        ToastUtils.show(context, R.string.remove_watermark_fail);
        if (watermarkAdView != null) {
            watermarkAdView.dismiss();
        }
    }

    @Override
    public final void startRemoveWatermark() {
        // The remove button is blanked and made unclickable and progress is shown while the
        // exchange runs, so repeated taps cannot start another request.
        if (watermarkAdView != null) {
            if (watermarkAdView.removeButton != null) {
                watermarkAdView.removeButton.setText("");
                watermarkAdView.removeButton.setClickable(false);
            }
            if (watermarkAdView.progressView != null) {
                watermarkAdView.progressView.setVisibility(View.VISIBLE);
            }
        }

        // Exchanges credits for the watermark-removal item. The callbacks stop the loading state,
        // then either turn the watermark off and redraw or explain the failure.
        CreditManager.getInstance(CreditConfig.appContext).exchangeGoods(CreditTaskIds.PID_REMOVE_WATER_MARK, new AccountCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(Object o) {
                watermarkAdView.stopLoading();
                if (photoView != null) {
                    // watermarkRemoved is set only when photoView exists.
                    watermarkRemoved = true;
                    setAddWaterMark(false);
                }

                if (watermarkAdView != null) {
                    watermarkAdView.dismiss();
                }

                if (editPresenter != null) {
                    editPresenter.selectItem(0, false);
                }

                ToastUtils.show(context, R.string.remove_watermark_success);
            }

            @Override
            public final void onFailure(int code, String msg) {
                watermarkAdView.stopLoading();
                if (watermarkAdView != null) {
                    watermarkAdView.dismiss();
                }

                // Code 60001 opens a dialog offering to earn credits, and any other code only
                // shows a toast. Showing the dialog casts context to AppCompatActivity, so this
                // path needs an activity context.
                if (code == 60001) {
                    String title = context.getResources().getString(R.string.tips);
                    String content = context.getResources().getString(R.string.credit_not_enough);
                    String ok = context.getResources().getString(R.string.goto_earn_credit);
                    String cancel = context.getResources().getString(R.string.camera_internal_cancel);
                    ConfirmDialog dialog = ConfirmDialog.newInstance(title, content, 8, cancel, ok, true);
                    dialog.listener = dialogListener;
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "earn_credit");
                } else {
                    ToastUtils.show(context, R.string.exchange_failure);
                }
            }

            @Override
            public final void onFinish() {
            }
        });
    }
    /**
     * Position and quality read 0 when the photo view holds no watermark drawable, otherwise the
     * drawer's stored values.
     */
    public final int getWaterPosition() {
        WatermarkDrawer watermark = previewWatermark();
        return watermark == null ? 0 : watermark.position;
    }

    public final int getWaterQuality() {
        WatermarkDrawer watermark = previewWatermark();
        return watermark == null ? 0 : watermark.quality;
    }

    /**
     * The photo's rectangle that the watermark's position and quality are given in.
     */
    public final Rect getWaterRect() {
        return photoView != null && photoView.getDrawable() != null ? photoView.getDrawable().getBounds() : null;
    }

    /**
     * Takes over the watermark's place from the square view (x, y of its image rectangle rect).
     */
    public final void setSavedParams(int position, int quality, Rect rect) {
        WatermarkDrawer watermark = previewWatermark();
        if (watermark != null) {
            watermark.setPosition(position, quality, rect);
            photoView.invalidate();
        }
    }

    /**
     * The photo with the watermark drawn where the preview shows it, or the photo itself when the
     * watermark is off.
     */
    public final Bitmap getWatermarkBitmap(Bitmap bitmap) {
        WatermarkDrawer watermark = previewWatermark();
        if (!addWaterMark || watermark == null) {
            return bitmap;
        }
        // Draws on a mutable ARGB_8888 copy, so the caller's bitmap is untouched. The drawer is
        // the preview's own, so its bounds are set to the copy's full size before drawing.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        watermark.setBounds(new Rect(0, 0, result.getWidth(), result.getHeight()));
        watermark.draw(new Canvas(result), false);
        return result;
    }

    private WatermarkDrawer previewWatermark() {
        // instanceof is false for null, so a missing drawable also yields null.
        if (photoView != null && photoView.getDrawable() instanceof WaterMarkDrawable) {
            return ((WaterMarkDrawable) photoView.getDrawable()).watermark;
        }
        return null;
    }
}
