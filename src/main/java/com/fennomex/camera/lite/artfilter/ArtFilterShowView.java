package com.fennomex.camera.lite.artfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.filter.render.FilterRenderer;
import com.fennomex.camera.lite.model.tip.TipPopup;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.widget.WatermarkDrawer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * The art-filter page's picture: the loaded image, or its filtered result with the watermark over
 * it. Filters render off the UI thread, one request at a time counting.
 */
public class ArtFilterShowView extends ImageView {

    public interface SaveCallback {
        /** The saved file, or null when it could not be written. */
        void onSaved(String path);
    }

    public interface FilterCallback {
        /** The result, or null with whether the failure was one of the network. */
        void onFilterResult(Bitmap bitmap, boolean requiredInternet);
    }

    private static final int MAX_SIZE = 2048;

    /** Results for the image on show, by filter id, so a filter chosen again shows at once. */
    private static final Map<Integer, Bitmap> results = new HashMap<>();

    private String imagePath;
    private Bitmap sourceBitmap;
    private Bitmap shownBitmap;
    private Filter requestedFilter;
    private int requestCount;
    private boolean hasUseFilter;
    private WatermarkDrawer watermark;
    private boolean watermarkShown;
    private boolean watermarkTipShown;

    public ArtFilterShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void reset() {
        results.clear();
    }

    /** Decodes the image, scaled down by powers of two to at most 2048 pixels a side. */
    public void loadImage(String path) {
        imagePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        sourceBitmap = BitmapFactory.decodeFile(path, options);
        shownBitmap = sourceBitmap;
        setImageBitmap(sourceBitmap);
    }

    /**
     * Renders the filter on the loaded image and hands the result to the callback on the UI thread,
     * unless a later request or a cancel came first. The filters render here, so no failure is
     * one of the network.
     */
    public void applyFilter(final Filter filter, final FilterCallback callback) {
        final int request = ++requestCount;
        requestedFilter = filter;
        final Bitmap source = sourceBitmap;
        final FilterRenderer renderer = FilterHelper.createRenderer(getContext(), filter);
        Bitmap cached = results.get(filter.id);
        Task<Bitmap> task = cached != null ? Task.forResult(cached) : Task.callInBackground(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return filter == FilterHelper.ORIGINAL ? source : renderer.apply(source);
            }
        });
        task.continueWith(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task) {
                if (request == requestCount) {
                    Bitmap result = task.isFaulted() ? null : task.getResult();
                    if (result != null) {
                        results.put(filter.id, result);
                    }
                    callback.onFilterResult(result, false);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void cancelFilterRequest() {
        requestCount++;
    }

    public boolean getHasUseFilter() {
        return hasUseFilter;
    }

    public void setFilterMaskBitmap(Bitmap bitmap) {
        shownBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /** The requested filter's result is the one on show. */
    public void onFilterApplied() {
        hasUseFilter = requestedFilter != FilterHelper.ORIGINAL;
    }

    /** Takes the app's name as the watermark when the watermark setting is on. */
    public void initWaterMark() {
        if (AppPreferences.getInstance().isWaterMarkEnabled()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(48);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            String text = getContext().getString(R.string.app_name);
            Bitmap mark = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                    (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
            new Canvas(mark).drawText(text, 0, -metrics.ascent, paint);
            watermark = new WatermarkDrawer(getContext());
            watermark.setWaterMark(mark, 1);
        }
    }

    /** Tells once that the picture carries the watermark, which shows when the tip goes. */
    public boolean showWaterMarkTooltip() {
        if (watermark == null || watermarkTipShown) {
            return false;
        }
        watermarkTipShown = true;
        TipPopup.Builder builder = new TipPopup.Builder(getContext());
        builder.anchorView = this;
        builder.text = getContext().getString(R.string.art_filter_watermark_tip);
        builder.gravity = Gravity.BOTTOM;
        builder.dismissOnTouch = true;
        builder.dismissListener = new TipPopup.DismissListener() {
            @Override
            public void onTipDismissed() {
                afterWaterMarkTip();
            }
        };
        builder.build().show();
        return true;
    }

    public void afterWaterMarkTip() {
        watermarkShown = watermark != null;
        invalidate();
    }

    /** Saves the picture on show, with the watermark when it shows, beside the loaded image. */
    public void saveImage(SaveCallback callback) {
        Bitmap result = shownBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (watermarkShown) {
            watermark.setBounds(new Rect(0, 0, result.getWidth(), result.getHeight()));
            watermark.draw(new Canvas(result), false);
        }
        callback.onSaved(BitmapSaver.saveBitmap(getContext(), result, imagePath));
    }

    public void release() {
        cancelFilterRequest();
        results.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watermarkShown && getDrawable() != null) {
            RectF rect = new RectF(getDrawable().getBounds());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
            Rect bounds = new Rect();
            rect.round(bounds);
            watermark.setBounds(bounds);
            watermark.draw(canvas, false);
        }
    }
}
