/*
 * Draws a bitmap asset over the face so that srcRect, given in the bitmap's pixels, lands on
 * faceBounds. The bitmap is tinted by color and turned about landmark 30 to follow the line from
 * landmark 27 to 29. faceBounds is static and shared by every call. The first call fills it from
 * computeFaceBounds, and later calls keep it unless dynamic is set and more than 83 landmarks
 * exist. release() clears it, so the next call recomputes it.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.makeup.utils.MakeupRenderHelper;

import java.util.List;

public final class FaceStickerRenderer {

    private static MakeupRenderHelper helper = new MakeupRenderHelper();

    public static RectF faceBounds = null;

    public static void drawStickerOnFace(Context context, Canvas canvas, List<Point> landmarks, String assetName,
                                         int opacity, int color, int texFillModeId, Rect srcRect,
                                         boolean dynamic) {

        if (faceBounds == null) {
            faceBounds = FaceShapePaths.computeFaceBounds(landmarks);
        } else if (dynamic) {
            if (landmarks.size() > 83) {
                faceBounds = new RectF(landmarks.get(82).x, landmarks.get(82).y, landmarks.get(83).x,
                        landmarks.get(83).y);
            }
        }

        Paint paint = new Paint();
        // Integer division keeps alpha between 240 and 250: opacity 0 gives 240 and opacity 255
        // gives 250.
        paint.setAlpha(240 + opacity * 10 / 255);

        Bitmap sticker = BitmapLoader.loadBitmap(context, assetName, texFillModeId);
        float widthRatio = faceBounds.width() / srcRect.width();
        float heightRatio = faceBounds.height() / srcRect.height();

        Bitmap stickerCopy = Bitmap.createScaledBitmap(sticker, (int) (sticker.getWidth() * widthRatio + 0.5f),
                (int) (sticker.getHeight() * heightRatio + 0.5f), true);
        // createScaledBitmap can return the source itself when the size is unchanged, so the
        // source is recycled only when it is a separate bitmap.
        if (stickerCopy != sticker) {
            sticker.recycle();
        }

        ColorMatrix alphaMatrix = new ColorMatrix();
        // Adds the red, green and blue of color to each channel and leaves alpha unchanged.
        alphaMatrix.set(new float[]{
                1, 0, 0, 0, Color.red(color),
                0, 1, 0, 0, Color.green(color),
                0, 0, 1, 0, Color.blue(color),
                0, 0, 0, 1, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(alphaMatrix));

        Point point = landmarks.get(30);
        Point pt2 = landmarks.get(29);
        Point pt3 = landmarks.get(27);

        canvas.save();
        // An upright face, with point 29 straight below point 27, gives 90 degrees and therefore
        // no rotation.
        double radians = Math.atan2(pt2.y - pt3.y, pt2.x - pt3.x);
        canvas.rotate((float) (Math.toDegrees(radians) - 90), point.x, point.y);

        // Offsets by the scaled srcRect origin. With a ratio of 2, srcRect.left 50 and
        // faceBounds.left 100, the bitmap is drawn at x 0 and srcRect's left edge lands at 100.
        canvas.drawBitmap(stickerCopy, faceBounds.left - widthRatio * srcRect.left,
                faceBounds.top - heightRatio * srcRect.top, paint);
        canvas.restore();

        stickerCopy.recycle();
        System.gc();
    }


    public static void release() {
        helper = null;
        faceBounds = null;
    }
}
