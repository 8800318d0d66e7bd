/*
 * Places stickers from installed packs over the photo. A StickerView lies over the preview; each
 * entry shows currentBitmap, removes old stickers and refills the option row with one thumbnail
 * per decodable file in each folder under the store's sticker directory. A tap adds an
 * ImageSticker a third of the sticker view's width wide. After layout the sticker view is inset to
 * the fitted image, so its size matches the shown photo; OK scales the canvas from that size to
 * sourceBitmap's and draws every sticker into sourceBitmap, which it then reports.
 */
package com.fennomex.camera.lite.edit.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.ToolEditPage;
import com.fennomex.camera.lite.sticker.Sticker;
import com.fennomex.camera.lite.sticker.StickerView;
import com.fennomex.camera.lite.store.StorePaths;

import java.io.File;
import java.util.List;

/**
 * Puts stickers of the packs installed from the store on the photo: a tap on one adds it in the
 * middle, a drag moves it, OK draws them into the photo.
 */
public final class StickerEditItem extends ToolEditPage {
    private StickerView stickerView;

    /**
     * Draws its bitmap in a box around the sticker's centre with the bitmap's aspect ratio: a
     * width of 300 for a 200 by 100 bitmap gives halfWidth 150 and halfHeight 75.
     */
    private static final class ImageSticker extends Sticker {
        final Bitmap bitmap;
        final float halfWidth;
        final float halfHeight;

        ImageSticker(Bitmap bitmap, float width) {
            this.bitmap = bitmap;
            halfWidth = width / 2;
            halfHeight = halfWidth * bitmap.getHeight() / bitmap.getWidth();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }

        @Override
        public RectF getBounds() {
            // Computed from centerX and centerY on each call, so moving the sticker moves its box.
            return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
    }

    @Override
    protected void createOptions() {
        stickerView = new StickerView(context, null);
        previewFrame.addView(stickerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onEnter(int menuId, Bitmap bitmap) {
        super.onEnter(menuId, bitmap);
        // Stickers and thumbnails are both cleared, since this runs on every entry and would
        // otherwise add thumbnails again.
        stickerView.clearStickers();
        options.removeAllViews();
        File[] packs = new File(StorePaths.getRootPath(context), "sticker").listFiles();
        int size = context.getResources().getDimensionPixelSize(R.dimen.edit_thumb_size);
        // listFiles returns null for a missing or unreadable folder; an empty array stands in,
        // leaving the row empty.
        for (File pack : packs != null ? packs : new File[0]) {
            File[] files = pack.listFiles();
            for (File file : files != null ? files : new File[0]) {
                // Files that do not decode are skipped; the thumbnail and every sticker made from
                // it share this one bitmap.
                final Bitmap sticker = BitmapFactory.decodeFile(file.getPath());
                if (sticker == null) {
                    continue;
                }
                ImageView item = new ImageView(context);
                item.setImageBitmap(sticker);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The width is read at tap time, after layout has set the view's size.
                        stickerView.addSticker(new ImageSticker(sticker, stickerView.getWidth() / 3f));
                    }
                });
                options.addView(item, size, size);
            }
        }
        // the stickers stay on the photo: the sticker view gets the fitted photo's margins
        preview.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the image matrix holds the fit; MTRANS_X
                // and MTRANS_Y are the fitted image's left and top offsets, used for both sides. A
                // square photo fitted in a 1080 by 1500 preview has a y offset of 210, so the
                // sticker view becomes 1080 by 1080.
                float[] values = new float[9];
                preview.getImageMatrix().getValues(values);
                int px = (int) values[Matrix.MTRANS_X];
                int py = (int) values[Matrix.MTRANS_Y];
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                params.setMargins(px, py, px, py);
                stickerView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onApply() {
        try {
            Canvas canvas = new Canvas(sourceBitmap);
            // Maps view coordinates to photo pixels: a 3240 px wide photo under a 1080 px wide
            // view scales x by 3.
            canvas.scale((float) sourceBitmap.getWidth() / stickerView.getWidth(),
                    (float) sourceBitmap.getHeight() / stickerView.getHeight());
            List<Sticker> stickers = stickerView.getStickerList();
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
            // sourceBitmap itself is reported, with the stickers drawn on it; any error or
            // out-of-memory while drawing ends in onEditFailed.
            resultListener.onResult(sourceBitmap);
        } catch (OutOfMemoryError | Exception e) {
            onEditFailed();
        }
    }

    @Override
    public void onExit() {
        // Stickers are also cleared on leaving, so none linger in the reused view.
        stickerView.clearStickers();
    }

    @Override
    public int getMenuId() {
        return 3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_sticker;
    }

    @Override
    public int getTitleRes() {
        return R.string.sticker;
    }
}
