package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.DensityUtils;

public final class ImageLoadUtils {
    /**
     * 加载图片资源文件或URL
     */
    public static void loadImage(Context context, ImageView view, String resourceFile) {
        com.a.a.i_2.b(context).a(resourceFile).a(view);
    }

    /**
     * 加载网络图片，指定圆角
     */
    public static void loadRoundedImage(Context context, ImageView view, String url, int shapeType) {
        // FIT_CENTER applies to anything shown before the callback below. The callback switches
        // the view to FIT_XY and sets the drawable itself.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        com.a.a.i_2.b(context).a(url).b(R.drawable.app_placeholder_icon_gray).f(R.drawable
                .app_placeholder_icon_gray).b(new RoundedCornerTransform(shapeType)).b(new com.a.a.h.f_2() {
            @Override
            public final boolean a() {
                return false;
            }

            @Override
            public final boolean a(Object resource) {
                // Throws ClassCastException if the resource is any other type.
                com.a.a.d.d.c.b_2 drawable = (com.a.a.d.d.c.b_2) resource;
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageDrawable(drawable);
                return true;
            }
        }).a(view);
    }

    /**
     * 加载Store图标
     */
    public static void loadStoreIcon(Context context, ImageView view, String iconUrl, int shapeType) {
        com.a.a.i_2.b(context).a(iconUrl).b(R.drawable.icon_makeup_store).b(new
                RoundedCornerTransform(shapeType)).a(view);
    }

    /**
     * 根据文件名加载资源图片
     */
    public static void loadDrawableByName(Context context, ImageView view, String fileName) {
        // Only the text before the first dot is used, so "blush_02.png" looks up drawable
        // blush_02. An unknown name yields id 0.
        com.a.a.i_2.b(context).a(context.getResources().getIdentifier(fileName.split("\\.")[0], "drawable", context
                .getPackageName())).a(view);
    }

    /**
     * Redraws the source with rounded 5dp corners. shapeType 2 makes the result square.
     */
    public static final class RoundedCornerTransform extends com.a.a.d.d.a.d_2 {
        private int shapeType;

        public RoundedCornerTransform(int shape) {
            super(CameraApp.getAppContext());
            this.shapeType = shape;
        }

        // 将图片处理成圆角矩形
        @Override
        protected final Bitmap a(com.a.a.d.b.a.c_2 bitmapPool, Bitmap source, int outWidth, int
                outHeight) {
            Bitmap result = null;
            if (source != null) {
                int height = source.getHeight();
                // For shapeType 2 the output is width×width. A 120×80 source becomes 120×120, and
                // CLAMP repeats its bottom row over the extra 40 rows. A taller source is cut off
                // at the bottom.
                if (shapeType == 2) {
                    height = source.getWidth();
                }

                // Falls back to a new bitmap when the pool call gives null. A null source returns
                // null.
                result = bitmapPool.a(source.getWidth(), height, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                BitmapShader mBitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(mBitmapShader);
                paint.setAntiAlias(true);

                // 画一个圆角矩形
                if (shapeType == 2) {
                    canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getWidth()), DensityUtils.dp2px
                            (CameraApp.getAppContext(), 5f), DensityUtils.dp2px(CameraApp.getAppContext(), 5f), paint);
                } else {
                    canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), DensityUtils.dp2px
                            (CameraApp.getAppContext(), 5f), DensityUtils.dp2px(CameraApp.getAppContext(), 5f), paint);
                }
            }
            return result;
        }

        @Override
        public final String a() {
            // Returns the same string for every shapeType.
            return this.getClass().getName();
        }
    }
}
