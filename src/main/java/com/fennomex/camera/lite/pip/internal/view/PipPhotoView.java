/*
 * Builds a picture-in-picture edit. The photo is cropped to a centred square, and a blurred copy
 * fills the background. A scaled and shifted copy is cut out through a template's alpha mask and
 * composed with an optional overlay in the mark view. Call setOriginalBitmap first to set
 * editBitmap, then loadPipItem or setConfigBean to set the scale limits and draw. Pinch and drag
 * gestures in the mark view then change the scale and offsets and redraw. getSaveImageBitmap
 * merges both layers into a screen-width square, and recycleBitmaps or release frees the held
 * bitmaps.
 */
package com.fennomex.camera.lite.pip.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.makeup.util.ExifUtil;
import com.fennomex.camera.lite.pip.util.BitmapBlur;
import com.fennomex.camera.lite.pip.util.PipComposer;
import com.fennomex.camera.lite.pip.util.PipImageMerger;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.pip.internal.PipHelper;
import com.fennomex.camera.lite.pip.internal.PipItem;

import java.io.IOException;
import java.io.InputStream;

public class PipPhotoView extends FrameLayout {

    @Bind(R.id.pip_show_rootView)
    public FrameLayout rootView;

    @Bind(R.id.pip_show_imgBg)
    public
    ImageView bgView;

    @Bind(R.id.pip_show_imgMark)
    public
    ImageMarkView markView;


    /**
     * Factor applied to editBitmap before masking; gestures keep it within minScale and maxScale.
     */
    private float scale;
    /**
     * Top-left position of the scaled photo in mask pixels; refreshMarkBitmap keeps both offsets
     * at or below 0.
     */
    private int offsetX;
    private int offsetY;
    private PipItem pipItem;

    /**
     * Set in loadPipItem, where maxScale is twice minScale.
     */
    private float maxScale;
    private float minScale;

    private final boolean locked = false;
    // Whether the photo comes from the real-time PIP camera, and the device orientation it was taken in.
    private boolean isRtPip;
    private int orientation;
    private final String tag = "";

    public PipPhotoView(Context context, AttributeSet set) {
        super(context, set);
        offsetX = 0;
        offsetY = 0;
        inflate(getContext(), R.layout.pip_show_view, this);
        ButterKnife.bind(this);
        // The listener can only be attached after ButterKnife.bind, because markView is null until
        // then.
        setMarkViewListener(new ImageMarkView.OnMoveListener() {
            @Override
            public final void onScale(float scale) {
                // The gesture factor multiplies the running scale. For example, with limits 0.8
                // and 1.6 at scale 0.8, a factor of 1.5 gives 1.2, while 2.5 gives 2.0, which is
                // clamped to 1.6.
                PipPhotoView.this.scale *= scale;
                if (PipPhotoView.this.scale > maxScale) {
                    PipPhotoView.this.scale = maxScale;
                } else if (PipPhotoView.this.scale < minScale) {
                    PipPhotoView.this.scale = minScale;
                }
                refreshMarkBitmap();
            }

            @Override
            public final void onMove(float x, float y, float dx, float dy) {
                // only drag when the touch lies inside the item's area, scaled to the view
                float viewScale = markView.getWidth() * 1f / pipItem.baseWidth;
                // Item areas are stored in baseWidth coordinates. With a 540 px view and a
                // baseWidth of 1080, viewScale is 0.5, so an area starting at x 200 is tested from
                // 100.
                if (x > pipItem.area.x * viewScale &&
                        x < (pipItem.area.x + pipItem.area.width) * viewScale &&
                        y > pipItem.area.y * viewScale &&
                        y < (pipItem.area.y + pipItem.area.height) * viewScale) {

                    // The compound assignment truncates the whole sum to int. With offsetX -10 and
                    // dx 3.7, the sum is -5.8, which becomes -5.
                    offsetX += (dx + 0.5);
                    offsetY += (dy + 0.5);
                    refreshMarkBitmap();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a bounds change only, the root becomes a square whose side equals this view's width,
        // centred vertically.
        if (changed) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = getWidth();
            layoutParams.height = getWidth();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            rootView.setLayoutParams(layoutParams);
        }

    }


    public void setOriginalBitmap(String path) {
        final float scaleWidth;
        final float scaleHeight;
        float maxWidth = DensityUtils.getScreenWidth(getContext());
        float maxHeight = DensityUtils.getScreenHeight(getContext());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode reads only the dimensions, not the pixels.
        BitmapFactory.decodeFile(path, options);

        int angle = ExifUtil.getRotationDegrees(path);
        // A photo at 90 or 270 degrees will be turned upright, so its stored width is measured
        // against the screen height.
        if (angle == 90 || angle == 270) {
            scaleWidth = maxHeight;
            scaleHeight = maxWidth;
        } else {
            scaleWidth = maxWidth;
            scaleHeight = maxHeight;
        }
        // Take a 4000x3000 photo at 0 degrees on a 1080x1920 screen. The minimum of 3.7 and 1.56
        // truncates to 1. The loop then doubles the size to 2, because 3000 exceeds 1920, and to
        // 4, because 2000 does too. At 4 the dimensions are 1000 and 750, so the loop stops.
        int size = (int) Math.min(options.outWidth / scaleWidth, options.outHeight / scaleHeight);
        // A photo smaller than the screen yields 0, which is forced to 1.
        size = size > 0 ? size : 1;
        while ((float) options.outHeight / size > maxHeight
				|| (float) options.outWidth / size > maxHeight) {
			size *= 2;
		}
        options.inSampleSize = size;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && (!bitmap.isRecycled())) {
            if (angle != 0) {
                Matrix m = new Matrix();
                m.postRotate(angle);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same bitmap, so the source is recycled only when a
                // new one was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
        } else {
            // A failed decode clears all photo state through the Bitmap overload.
            bitmap = null;
        }
        setOriginalBitmap(bitmap);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            editBitmap = null;
            squareBitmap = null;
            bgView.setImageBitmap(null);
        } else {
            try {
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    // The crop keeps the centred square of the shorter side. A 4000x3000 bitmap is
                    // cut from x 500, giving 3000x3000.
                    squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
                } else if (bitmap.getWidth() < bitmap.getHeight()) {
                    squareBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
                }

                if (squareBitmap == null) {
                    editBitmap = null;
                    bgView.setImageBitmap(null);
                } else {
                    // editBitmap is a mutable ARGB_8888 copy used for the mark layer. The
                    // background gets a separate RGB_565 copy that is blurred, while squareBitmap
                    // itself is kept.
                    editBitmap = squareBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bgView.setImageBitmap(BitmapBlur.blur(squareBitmap.copy(Bitmap.Config.RGB_565, true), 5, null, 0.5f));
                }
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError, the photo state is cleared.
                editBitmap = null;
                squareBitmap = null;
                bgView.setImageBitmap(null);
                System.gc();
            }
        }
    }

    private Bitmap editBitmap;
    private Bitmap squareBitmap;
    Bitmap maskBitmap;
    Bitmap overlayBitmap;

    /**
     * Returns true only when both a photo and a mask are present. Otherwise it stores the item but
     * draws nothing.
     */
    public final boolean loadPipItem(PipItem pipItem) {

        this.pipItem = pipItem;

        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            // The mask is decoded as ALPHA_8 because only its alpha is used. An IOException here
            // is swallowed, and maskBitmap keeps whatever it held before.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            maskBitmap = decodeAsset(this.pipItem.maskName, options);
        } catch (IOException e) {
        }

        if (TextUtils.isEmpty(this.pipItem.overlayName)) {
            overlayBitmap = null;
        } else {
            try {
                // The same options object is reused, so the config must be set before each decode.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                overlayBitmap = decodeAsset(this.pipItem.overlayName, options);
            } catch (IOException e) {
                overlayBitmap = null;
            } catch (OutOfMemoryError e) {
                // retry with a smaller pixel format
                try {
                    System.gc();
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    overlayBitmap = decodeAsset(this.pipItem.overlayName, options);
                } catch (IOException e1) {
                    overlayBitmap = null;
                } catch (OutOfMemoryError e1) {
                    System.gc();
                    overlayBitmap = null;
                }
            }
        }

        if (editBitmap != null && maskBitmap != null) {
            // editBitmap is square, so this makes the scaled side equal the mask's longer side,
            // and the mask is fully covered at minScale. For example, a 600x400 mask with a 1000
            // px photo gives a scale of 0.6 and a 600 px image.
            scale = maskBitmap.getWidth() > maskBitmap.getHeight() ? (maskBitmap.getWidth() * 1f / editBitmap.getWidth())
                    : (maskBitmap.getHeight() * 1f / editBitmap.getWidth());
            minScale = scale;
            maxScale = minScale * 2.0f;
            // A new template starts with the photo at the mask's top-left corner.
            offsetX = offsetY = 0;
            refreshMarkBitmap();
            return true;
        }
        return false;
    }

    public void setMarkBitmap(Bitmap bitmap) {
        markView.setImageBitmap(bitmap);
    }

    public void setMarkViewListener(ImageMarkView.OnMoveListener listener) {
        markView.setMoveListner(listener);
    }

    public Bitmap getSaveImageBitmap() {
        // Both drawables must be BitmapDrawables from setImageBitmap, so a photo and a mark have
        // to be present. The background is copied mutable before merging into a square the width
        // of the screen.
        final Bitmap resultBitmap = ((BitmapDrawable) bgView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        final Bitmap markBitmap = ((BitmapDrawable) markView.getDrawable()).getBitmap();
        int size = (int) DensityUtils.getScreenWidth(getContext());
        final Bitmap saveBitmap = PipImageMerger.merge(size, size, resultBitmap, markBitmap);
        return saveBitmap;
    }


    /**
     * Each held bitmap is recycled and nulled. The composed mark bitmap is not among these fields;
     * it is only detached from markView below.
     */
    public final void recycleBitmaps() {
        if (squareBitmap != null) {
            squareBitmap.recycle();
            squareBitmap = null;
        }

        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }


        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }


        bgView.setImageBitmap(null);
        markView.setImageBitmap(null);

    }

    private void refreshMarkBitmap() {
        if (editBitmap != null && maskBitmap != null) {
            try {
                Bitmap bmpMarker = Bitmap.createScaledBitmap(this.editBitmap, (int) (editBitmap.getWidth() * scale), (int) (editBitmap.getHeight() * scale), true);
                // keep the scaled image covering the whole mask
                if (offsetX < (maskBitmap.getWidth() - bmpMarker.getWidth())) {
                    offsetX = maskBitmap.getWidth() - bmpMarker.getWidth();
                }
                if (offsetX > 0) {
                    offsetX = 0;
                }
                if (offsetY < (maskBitmap.getHeight() - bmpMarker.getHeight())) {
                    offsetY = maskBitmap.getHeight() - bmpMarker.getHeight();
                }
                if (offsetY > 0) {
                    offsetY = 0;
                }
                Bitmap maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(maskedBitmap);
                Paint p = new Paint();
                c.drawBitmap(bmpMarker, offsetX, offsetY, p);
                // DST_IN keeps the photo pixels only where the mask has alpha, scaled by that
                // alpha.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                p.setAntiAlias(true);
                c.drawBitmap(maskBitmap, 0, 0, p);
                bmpMarker.recycle();
                bmpMarker = null;
                // The masked photo and the overlay are composed for the current item, and the
                // result replaces the mark view's image.
                Bitmap res = PipComposer.compose(maskedBitmap, overlayBitmap, pipItem);
                setMarkBitmap(res);
                maskedBitmap.recycle();
                maskedBitmap = null;
            } catch (Exception e) {
                // On an exception the previous mark image stays shown.
                System.gc();
            }
        }
    }

    private Bitmap decodeAsset(String name, BitmapFactory.Options options) throws IOException {
        // Assets are read from the "pip/" folder. The stream is always closed, and close errors
        // are ignored.
        InputStream in = getContext().getAssets().open("pip/" + name);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setIsRtPip(boolean isRtPip) {
        this.isRtPip = isRtPip;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Applies the template the bean stands for to the photo.
     */
    public void setConfigBean(PipBean bean) {
        // A null item leaves the view unchanged, and the result of loadPipItem is not checked.
        PipItem item = PipHelper.readItem(getContext(), bean);
        if (item != null) {
            loadPipItem(item);
        }
    }

    public void release() {
        // Does the same as recycleBitmaps.
        recycleBitmaps();
    }
}
