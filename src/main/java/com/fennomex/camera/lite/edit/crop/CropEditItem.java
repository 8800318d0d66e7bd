/*
 * Implements the crop page. A PhotoView shows the image, a CropOverlayView on top holds the crop
 * rectangle, and a CropOptionListView offers a free ratio and fixed ratios. createView makes this
 * page the options' CropOptionListener and registers it as the overlay's CropListener, so the
 * overlay reads and writes the image through getBitmap and setBitmap. onEnter shows the bitmap and
 * returns to the free ratio, and option taps arrive at setCropType. onApply scales the overlay's
 * rectangle from the displayed bitmap to the source bitmap, crops it, and stores the result
 * through the listener, which also reports it to resultListener; putStatistics records the ratio
 * in use.
 */
package com.fennomex.camera.lite.edit.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.listener.CropListener;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.region.CropRect;
import com.fennomex.camera.lite.util.ToastUtils;
import com.fennomex.camera.lite.views.CropOptionListView;
import com.fennomex.camera.lite.views.crop.CropOverlayView;
import com.fennomex.camera.lite.widget.PhotoView;

public final class CropEditItem extends BaseEditPage implements CropListener, CropOptionListView.CropOptionListener {
    private View cropView;
    private CropOptionListView cropOptions;
    private PhotoView photoView;
    private CropType cropRatio = null;
    private CropOverlayView cropOverlay;

    @Override
    public final void createView(ViewGroup container) {
        // Inflation and wiring happen once; later calls reuse the held views and listeners.
        if (cropView == null) {
            cropView = LayoutInflater.from(context).inflate(R.layout.edit_crop, container, false);
            container.addView(cropView);
            cropOptions = cropView.findViewById(R.id.crop_control);
            photoView = cropView.findViewById(R.id.crop_bg);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cropOverlay = cropView.findViewById(R.id.crop_preview);
            cropOptions.listener = this;
            cropOverlay.setListener(this);
            cropOverlay.setCroppingImageView(photoView);
        }
    }

    @Override
    public final void bindListener() {
        cropOptions.setEditViewLevel2Listener(level2Listener);
    }

    @Override
    public final void onExit() {

    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final void onEnter(int colorFilterCount, Bitmap bitmap) {
        photoView.showBitmap(bitmap);
        // The selection is cleared and all six ratio buttons are made clickable on each entry, so
        // the page always opens in free mode.
        CropOptionListView.resetSelection();
        cropOptions.selectCropType(CropType.CROP_TYPE_FREE);
        cropOptions.crop11ButtonParent.setClickable(true);
        cropOptions.crop34ButtonParent.setClickable(true);
        cropOptions.crop43ButtonParent.setClickable(true);
        cropOptions.crop169ButtonParent.setClickable(true);
        cropOptions.crop916ButtonParent.setClickable(true);
        cropOptions.cropFreeButtonParent.setClickable(true);
        // post defers setCropType to the view's message queue, so it runs after onEnter returns
        // rather than inside it.
        photoView.post(new Runnable() {
            @Override
            public final void run() {
                setCropType(CropType.CROP_TYPE_FREE);
            }
        });
    }

    @Override
    public final void setCropType(CropType crop) {
        switch (crop) {
            case CROP_TYPE_FREE:
                // In free mode the ratio is still set to 1:1, but with the fixed flag off the
                // overlay is not held to it.
                cropOverlay.setFixedAspectRatio(false);
                cropOverlay.setAspectRatio(1, 1);
                break;
            case CROP_TYPE_1_1:
                cropOverlay.setFixedAspectRatio(true);
                cropOverlay.setAspectRatio(1, 1);
                break;
            case CROP_TYPE_9_16:
                cropOverlay.setFixedAspectRatio(true);
                cropOverlay.setAspectRatio(9, 16);
                break;
            case CROP_TYPE_3_4:
                cropOverlay.setFixedAspectRatio(true);
                cropOverlay.setAspectRatio(3, 4);
                break;
            case CROP_TYPE_4_3:
                cropOverlay.setFixedAspectRatio(true);
                cropOverlay.setAspectRatio(4, 3);
                break;
            case CROP_TYPE_16_9:
                cropOverlay.setFixedAspectRatio(true);
                cropOverlay.setAspectRatio(16, 9);
                break;
            default:
                break;
        }
        // The overlay is made visible for every type, including one that falls to default and
        // leaves the ratio unchanged.
        cropOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onApply() {
        // cropRatio is rebuilt from the overlay's current state, so putStatistics reports the
        // ratio actually in use when apply ran.
        cropRatio = CropType.fromAspectRatio(
                cropOverlay.getFixedAspectRatio(),
                cropOverlay.getAspectRatioX(),
                cropOverlay.getAspectRatioY());
        try {
            Rect croppedImage = cropOverlay.getCroppedImage();
            Bitmap sourceBitmap = cropOverlay.listener.getBitmap();
            // If either value is null, nothing is cropped and no result is reported.
            if (croppedImage != null && sourceBitmap != null) {
                int height = sourceBitmap.getHeight();
                int width = sourceBitmap.getWidth();
                Bitmap displayedBitmap = ((BitmapDrawable) cropOverlay.croppingImageView.getDrawable().getCurrent()).getBitmap();
                // Map the crop rectangle from the displayed bitmap onto the source bitmap
                int scaledTop = croppedImage.top * height / displayedBitmap.getHeight();
                // Multiplying before dividing keeps integer precision: with a 1000x750 displayed
                // bitmap, a 4000x3000 source and a crop left of 100, the left becomes
                // 100*4000/1000 = 400, whereas dividing first would give 0.
                int scaledLeft = croppedImage.left * width / displayedBitmap.getWidth();
                int scaledRight = width * croppedImage.right / displayedBitmap.getWidth();
                int scaledBottom = height * croppedImage.bottom / displayedBitmap.getHeight();
                Bitmap croppedBitmap;
                try {
                    // createBitmap throws IllegalArgumentException for a zero or negative width or
                    // height, and the outer catch turns that into the crop_min message.
                    croppedBitmap = Bitmap.createBitmap(sourceBitmap, scaledLeft, scaledTop,
                            scaledRight - scaledLeft, scaledBottom - scaledTop);
                } catch (OutOfMemoryError e) {
                    // After an OutOfMemoryError the same region is retried through
                    // CropOverlayView.safeCrop. A null result means that also failed, so the user
                    // sees the low-memory message and the image is left as it was.
                    croppedBitmap = CropOverlayView.safeCrop(scaledRight - scaledLeft, scaledBottom - scaledTop, sourceBitmap,
                            scaledLeft, scaledTop);
                    if (croppedBitmap == null) {
                        ToastUtils.show(cropOverlay.getContext(), R.string.low_memory_warning);
                        return;
                    }
                }
                CropRect cropRect = new CropRect();
                cropRect.left = croppedImage.left;
                cropRect.top = croppedImage.top;
                cropRect.right = croppedImage.right;
                cropRect.bottom = croppedImage.bottom;
                cropRect.imageHeight = displayedBitmap.getHeight();
                cropRect.imageWidth = displayedBitmap.getWidth();
                // Goes through the overlay's listener, which createView registered as this page,
                // so the crop lands in setBitmap below.
                cropOverlay.listener.setBitmap(croppedBitmap);
            }
        } catch (Exception e) {
            ToastUtils.show(cropOverlay.getContext(), R.string.crop_min);
        }
    }

    @Override
    public final View getContentView() {
        return this.cropView;
    }

    @Override
    public final int getMenuId() {
        return 2;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_crop;
    }

    @Override
    public final int getTitleRes() {
        return R.string.crop;
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        // Stores the crop as the page's bitmap and reports it at once, so each successful apply
        // yields one result.
        this.currentBitmap = bitmap;
        this.resultListener.onResult(this.currentBitmap);
    }

    @Override
    public final Bitmap getBitmap() {
        return this.currentBitmap;
    }

    @Override
    public final Bundle putStatistics(Bundle bundle) {
        // cropRatio stays null until onApply has run, so no crop_s entry is added before that.
        if (cropRatio != null) {
            bundle.putString("crop_s", CropType.nameOf(cropRatio));
        }
        return bundle;
    }

}
