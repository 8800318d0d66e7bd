package com.fennomex.camera.lite.edit.artfilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.ToolEditPage;
import com.fennomex.camera.lite.pip.util.BitmapBlur;
import com.fennomex.camera.lite.views.LoadingDialog;

import java.util.concurrent.Callable;

/**
 * Paints the photo in an art style (sketch, comic, sepia). A style renders in the background
 * behind a loading dialog; backing out of the dialog drops the render and, through the edit
 * screen, leaves the page.
 */
public final class ArtFilterEditItem extends ToolEditPage {
    private static final int[] STYLES = {R.string.art_sketch, R.string.art_comic, R.string.art_sepia};

    /**
     * Set by the edit screen when a render is first backed out of; later ones refresh the
     * controller.
     */
    public boolean ready;
    public final Controller controller = new Controller();

    public final class Controller {
        private int request;
        private LoadingDialog dialog;

        void render(final int style) {
            final int current = ++request;
            final Bitmap source = currentBitmap;
            dialog = LoadingDialog.newInstance(context.getString(R.string.applying_filter));
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ArtFilterDialog");
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return paint(style, source);
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {
                    // a render backed out of (dialog gone) or refreshed away is dropped
                    if (current != request || !dialog.isAdded()) {
                        return null;
                    }
                    dialog.finishLoading();
                    if (task.getResult() == null) {
                        onEditFailed();
                    } else {
                        showResult(task.getResult());
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        /**
         * Drops a render under way and shows the photo as the page got it.
         */
        public void refresh() {
            request++;
            showResult(currentBitmap);
        }
    }

    @Override
    protected void createOptions() {
        for (final int style : STYLES) {
            addOption(style, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.render(style);
                }
            });
        }
    }

    static Bitmap paint(int style, Bitmap source) {
        try {
            int w = source.getWidth();
            int h = source.getHeight();
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            if (style == R.string.art_sepia) {
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.85f, 0.65f, 1f);
                matrix.postConcat(tint);
            }
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(out).drawBitmap(source, 0, 0, style == R.string.art_comic ? null : paint);
            if (style == R.string.art_sepia) {
                return out;
            }
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            if (style == R.string.art_comic) {
                // four levels a channel
                for (int i = 0; i < pixels.length; i++) {
                    int c = pixels[i];
                    pixels[i] = 0xFF000000 | level(c >> 16) << 16 | level(c >> 8) << 8 | level(c);
                }
            } else {
                // pencil sketch: the grey photo dodged by its blurred negative
                Bitmap negative = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                ColorMatrix invert = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                invert.preConcat(matrix);
                paint.setColorFilter(new ColorMatrixColorFilter(invert));
                new Canvas(negative).drawBitmap(source, 0, 0, paint);
                float scale = Math.min(1f, 400f / Math.max(w, h));
                int[] blurred = new int[w * h];
                BitmapBlur.blur(negative, 4, negative, scale).getPixels(blurred, 0, w, 0, 0, w, h);
                for (int i = 0; i < pixels.length; i++) {
                    int grey = pixels[i] & 0xFF;
                    int blur = blurred[i] & 0xFF;
                    int v = blur == 255 ? 255 : Math.min(255, grey * 255 / (255 - blur));
                    pixels[i] = 0xFF000000 | v << 16 | v << 8 | v;
                }
            }
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int level(int channel) {
        return (channel & 0xFF) / 64 * 85;
    }

    @Override
    public int getMenuId() {
        return 10;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_art_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_art_filter;
    }
}
