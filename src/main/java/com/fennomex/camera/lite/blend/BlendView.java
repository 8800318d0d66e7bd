/*
 * The photo and an optional background are drawn by one routine, drawBlend, both on screen and
 * when OK is tapped. onDraw first fits the photo's pixel space into the view, while OK paints into
 * a new bitmap of the photo's size, so the result matches the preview. The slider only asks for a
 * redraw. The listener and the photo must be set before any button is tapped.
 */
package com.fennomex.camera.lite.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fennomex.camera.lite.R;

/**
 * Second step of the blend page: the photo is laid over a background picked by the user (scaled
 * to cover the photo), with the opacity set on the slider. OK hands the blend, at the photo's
 * size, to the listener.
 */
public class BlendView extends FrameLayout {

    private IOperateListener listener;
    private Bitmap bitmap;
    private Bitmap bgBitmap;
    private SeekBar alphaBar;
    private final Matrix matrix = new Matrix();

    public BlendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the blend would never appear on
        // screen.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        alphaBar = findViewById(R.id.blend_alpha);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No value is stored here, because drawBlend reads the progress again on each
                // draw.
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.edit_control_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        findViewById(R.id.blend_background).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChooseBackground();
            }
        });
        findViewById(R.id.edit_control_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result takes the photo's size, not the view's, so drawBlend draws into it
                // with no matrix.
                Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                drawBlend(new Canvas(result));
                listener.onResult(result);
            }
        });
    }

    public void setiOperateListener(IOperateListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the photo, leaving bands along the view's
        // longer side.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.save();
        canvas.concat(matrix);
        drawBlend(canvas);
        canvas.restore();
    }

    /**
     * Draws into the photo's own pixel space: the background covering it, then the photo at the
     * slider's opacity (fully opaque while there is no background).
     */
    private void drawBlend(Canvas canvas) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (bgBitmap != null) {
            // Taking the larger ratio makes the background cover the photo. For a 1000x800 photo
            // and a 500x500 background, scale is max(2, 1.6) = 2, giving 1000x1000, shifted by
            // (800 - 1000) / 2 = -100 to centre it.
            float scale = Math.max(bitmap.getWidth() / (float) bgBitmap.getWidth(),
                    bitmap.getHeight() / (float) bgBitmap.getHeight());
            Matrix bgMatrix = new Matrix();
            bgMatrix.setScale(scale, scale);
            bgMatrix.postTranslate((bitmap.getWidth() - bgBitmap.getWidth() * scale) / 2,
                    (bitmap.getHeight() - bgBitmap.getHeight() * scale) / 2);
            canvas.save();
            // Clipping keeps the overflowing background, such as the 100 pixels above and below in
            // that example, out of the view's side bands.
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bgBitmap, bgMatrix, paint);
            canvas.restore();
            // The alpha is set only after the background is drawn, so the background itself stays
            // opaque. The progress is used directly as Paint's 0-255 alpha.
            paint.setAlpha(alphaBar.getProgress());
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
