/*
 * Pinch warp by inverse mapping. For each pixel inside the circle, it finds a source pixel on the
 * same ray from the center at a changed distance and copies that pixel into a mutable copy of the
 * input. The input bitmap is only read. Pixels outside the circle, and the center pixel, keep
 * their original values.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * 局部变形夹捏的效果
 */
public final class LocalPinchUtils {

    /**
     * 在bitmap的中心位置处对四周进行夹捏的效果
     *
     * @param bitmap         需要进行夹捏的原bitmap
     * @param centerPoint    夹捏的中心点
     * @param radius         影响的半径
     * @param intensityLevle 夹捏的强度
     * @return 返回夹捏之后的新bitmap
     */
    public static Bitmap applyPinch(final Bitmap bitmap, final Point centerPoint, final int radius, final float
            intensityLevle) {
        // The ARGB_8888 copy keeps alpha and full color depth for pixels outside the circle.
        Bitmap targetBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The square window is clamped to the bitmap, so a center near an edge only processes the
        // part of the circle that lies inside the image.
        int minX = centerPoint.x - radius < 0 ? 0 : centerPoint.x - radius;
        int minY = centerPoint.y - radius < 0 ? 0 : centerPoint.y - radius;
        int maxX = centerPoint.x + radius >= bitmap.getWidth() ? bitmap.getWidth() - 1 : centerPoint.x + radius;
        int maxY = centerPoint.y + radius >= bitmap.getHeight() ? bitmap.getHeight() - 1 : centerPoint.y + radius;

        // Comparing squared distances lets pixels in the window's corners outside the circle be
        // skipped without a square root.
        int radius_2 = radius * radius;
        // power grows linearly with intensity: 0 gives 0.5, 1 gives 0.7 and 2.5 gives 1.0.
        double power = (5 + 2 * intensityLevle) / 10;

        // 对四周的点进行夹捏，而中心点位置保持不变
        for (int y = minY; y <= maxY; y++) {
            int offset_y = y - centerPoint.y;
            for (int x = minX; x <= maxX; x++) {
                int offset_x = x - centerPoint.x;

                // 当前点距离的平方
                int distance = offset_x * offset_x + offset_y * offset_y;
                if (distance <= radius_2) {
                    // 新的距离
                    double sqrt = Math.sqrt(distance);
                    // These are the unit direction from the center, x then y. At the center itself
                    // sqrt is 0 and they come out as NaN, which is one reason that pixel is left
                    // alone below.
                    double sin = offset_x / sqrt;
                    double cos = offset_y / sqrt;
                    double dis = 1.0 - sqrt / radius;
                    // The sampled distance is r*(1-(1-r/R)^2*(r/R)*power). With R=100, power 0.7
                    // and r=50 it is 50*(1-0.25*0.5*0.7)=45.6, so the pixel copies from nearer the
                    // center and inner content spreads outward. At r=R there is no shift.
                    double sqrt2 = sqrt * (1.0 - dis * dis * (sqrt / radius) * (power));

                    // 原始坐标
                    int src_y = (int) (cos * sqrt2 + centerPoint.y + 0.5);
                    if (src_y < 0) {
                        src_y = 0;
                    } else if (src_y >= bitmap.getHeight()) {
                        src_y = bitmap.getHeight() - 1;
                    }

                    int src_x = (int) (sin * sqrt2 + centerPoint.x + 0.5);
                    if (src_x < 0) {
                        src_x = 0;
                    } else if (src_x >= bitmap.getWidth()) {
                        src_x = bitmap.getWidth() - 1;
                    }

                    // 设置中心点为原像素保持不变
                    if (!(x == centerPoint.x && y == centerPoint.y)) {
                        // 取源像素
                        targetBitmap.setPixel(x, y, bitmap.getPixel(src_x, src_y));
                    }
                }
            }
        }

        return targetBitmap;
    }
}
