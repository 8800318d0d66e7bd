/*
 * Static Glide helpers that load an image from a file path, a URL or a drawable found by file name
 * into an ImageView. Two of them pass the decoded bitmap through RoundedCornerTransform. That
 * transform draws the bitmap onto an ARGB_8888 canvas as a rectangle with 5 dp rounded corners;
 * when shapeType is 2 the result is cut to a square as wide as the source. getId depends on
 * shapeType, so Glide keeps cached results for different shapes apart.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.DensityUtils;

public final class ImageLoadUtils {
    /**
     * 加载图片资源文件或URL
     */
    public static void loadImage(Context context, ImageView view, String resourceFile) {
        Glide.with(context).load(resourceFile).into(view);
    }

    /**
     * 加载网络图片，指定圆角
     */
    public static void loadRoundedImage(Context context, ImageView view, String url, int shapeType) {
        // FIT_CENTER holds while the placeholder or error drawable is shown; the listener switches
        // to FIT_XY only when the real image arrives.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(url).placeholder(R.drawable.app_placeholder_icon_gray).error(R.drawable
                .app_placeholder_icon_gray).bitmapTransform(new RoundedCornerTransform(shapeType)).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide, which then shows the error
                // drawable.
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning true tells Glide that the listener has already put the drawable on the
                // view, and FIT_XY stretches the rounded bitmap across the whole view.
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageDrawable(drawable);
                return true;
            }
        }).into(view);
    }

    /**
     * 加载Store图标
     */
    public static void loadStoreIcon(Context context, ImageView view, String iconUrl, int shapeType) {
        // Only a placeholder is given here; unlike loadRoundedImage there is no error drawable and
        // no listener.
        Glide.with(context).load(iconUrl).placeholder(R.drawable.icon_makeup_store).bitmapTransform(new
                RoundedCornerTransform(shapeType)).into(view);
    }

    /**
     * 根据文件名加载资源图片
     */
    public static void loadDrawableByName(Context context, ImageView view, String fileName) {
        // The text before the first dot is used as the drawable name, so "icon_a.png" looks up
        // icon_a; getIdentifier returns 0 when no such drawable exists.
        Glide.with(context).load(context.getResources().getIdentifier(fileName.split("\\.")[0], "drawable", context
                .getPackageName())).into(view);
    }

    /**
     * Glide transformation that rounds the corners. With shapeType 2 the output is a square whose
     * side is the source width; any other value keeps the source size.
     */
    public static final class RoundedCornerTransform extends BitmapTransformation {
        private int shapeType;

        public RoundedCornerTransform(int shape) {
            // The BitmapTransformation constructor needs a Context, and it takes the one from
            // CameraApp rather than one from the caller.
            super(CameraApp.getAppContext());
            this.shapeType = shape;
        }

        // 将图片处理成圆角矩形
        @Override
        protected final Bitmap transform(BitmapPool bitmapPool, Bitmap source, int outWidth, int
                outHeight) {
            Bitmap result = null;
            if (source != null) {
                // With shapeType 2 the height is set to the width. A 300x400 source gives a
                // 300x300 result that shows its top 300 rows. A 400x300 source gives 400x400, and
                // CLAMP repeats the last row down through the lower 100 rows.
                int height = source.getHeight();
                if (shapeType == 2) {
                    height = source.getWidth();
                }

                // A bitmap of the needed size is reused from Glide's pool when one is available,
                // and a new one is allocated otherwise. outWidth and outHeight play no part, so
                // the output keeps the source's own width.
                result = bitmapPool.get(source.getWidth(), height, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                // CLAMP makes the shader repeat the edge pixels wherever the drawn rectangle
                // reaches past the source.
                BitmapShader mBitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(mBitmapShader);
                paint.setAntiAlias(true);

                // 画一个圆角矩形
                if (shapeType == 2) {
                    // The corner radius is 5 dp on both axes, converted to pixels. Pixels outside
                    // the rounded rectangle are not drawn, so the corners keep whatever the result
                    // bitmap held, which is transparent for a newly created bitmap.
                    canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getWidth()), DensityUtils.dp2px
                            (CameraApp.getAppContext(), 5f), DensityUtils.dp2px(CameraApp.getAppContext(), 5f), paint);
                } else {
                    canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), DensityUtils.dp2px
                            (CameraApp.getAppContext(), 5f), DensityUtils.dp2px(CameraApp.getAppContext(), 5f), paint);
                }
            }
            // A null source yields null.
            return result;
        }

        @Override
        public final String getId() {
            // Returns a distinct string for each shapeType.
            return this.getClass().getName() + shapeType;
        }
    }
}
