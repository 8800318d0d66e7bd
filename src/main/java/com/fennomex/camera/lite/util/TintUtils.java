/*
 * Produces color-tinted versions of drawable resources. tint wraps a mutated drawable with
 * DrawableCompat, and colorizeBitmap redraws a decoded resource bitmap through a color matrix.
 * getTintedDrawable prefers the drawable route and uses the bitmap route only when the resource
 * yields no drawable.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class TintUtils {
    public static Drawable tint(Drawable d, int color) {
        if (d == null) return null;
        // mutate() keeps the tint from spreading to other drawables that share state loaded from
        // the same resource.
        Drawable wrapped = DrawableCompat.wrap(d.mutate());

        // ensure all drawables are correctly tinted
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Bitmap colorizeBitmap(Context context, int drawable, int color) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                drawable);
        // The 4×5 matrix zeroes the source RGB and adds the target's channel values as offsets, so
        // every pixel takes the target color. Alpha is the source alpha scaled by the target's: an
        // opaque pixel under target alpha 128 ends at 255 × 128/255 = 128, which keeps the icon's
        // shape.
        float[] newColor = new float[20];

        newColor[0] = 0;
        newColor[1] = 0;
        newColor[2] = 0;
        newColor[3] = 0;
        newColor[4] = Color.red(color);

        newColor[5] = 0;
        newColor[6] = 0;
        newColor[7] = 0;
        newColor[8] = 0;
        newColor[9] = Color.green(color);

        newColor[10] = 0;
        newColor[11] = 0;
        newColor[12] = 0;
        newColor[13] = 0;
        newColor[14] = Color.blue(color);

        newColor[15] = 0;
        newColor[16] = 0;
        newColor[17] = 0;
        newColor[18] = Color.alpha(color) / 255f;
        newColor[19] = 0;

        ColorMatrix cm = new ColorMatrix();

        cm.set(newColor);

        // The result is a new bitmap with the source's size and config; the decoded source is only
        // read.
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint();

        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return copy;
    }

    public static Drawable getTintedDrawable(Context context, int drawable, int color) {
        Resources res = context.getResources();
        Drawable d = res.getDrawable(drawable);
        if (d != null) {
            return tint(d, color);
        }

        return new BitmapDrawable(res, colorizeBitmap(context, drawable, color));
    }
}
