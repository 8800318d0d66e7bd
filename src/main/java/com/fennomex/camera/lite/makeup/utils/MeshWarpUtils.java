/*
 * Stretches or squeezes a bitmap vertically around the center row of a given rectangle, using
 * Canvas.drawBitmapMesh. warpBitmap lays an even grid of 200 by 200 cells over the image. It then
 * moves each vertex's y coordinate in two passes through applyVerticalWarp and draws the source
 * through the moved grid into a new bitmap of the same size.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 使用drawBitmapMesh对图片进行变形
 */
public final class MeshWarpUtils {
    // 网格数量
    private static final int MESH_COUNT = 200;
    /**
     * 201 x 201 = 40401 vertices, each stored as an x,y pair, so the array holds 80802 floats.
     */
    private static final int VERTEX_COUNT = (MESH_COUNT + 1) * (MESH_COUNT + 1);

    public static Bitmap warpBitmap(Bitmap bitmap, Rect rect, float wl_strength) {
        float[] verticeReference = new float[VERTEX_COUNT * 2];
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        int index = 0;
        for (int y = 0; y < MESH_COUNT + 1; ++y) {
            float dy = y * height / MESH_COUNT;
            for (int x = 0; x < MESH_COUNT + 1; ++x) {
                // Vertices are stored row by row with x running fastest, the order drawBitmapMesh
                // reads for a 200 x 200 mesh.
                float dx = x * width / MESH_COUNT;
                verticeReference[(index * 2)] = dx;
                verticeReference[(index * 2 + 1)] = dy;
                ++index;
            }
        }

        int centerY = rect.centerY();
        int bitmapHeight = bitmap.getHeight();
        // Images under 5 pixels tall are returned as they are, not copied, and the grid built
        // above goes unused.
        if (bitmapHeight < 5) {
            return bitmap;
        }

        // 两次应用 y 方向的变形
        applyVerticalWarp(verticeReference, centerY, bitmapHeight, rect.height(), wl_strength);
        // The second pass works on y values the first pass already moved, so its shift is computed
        // from the new positions.
        applyVerticalWarp(verticeReference, centerY, bitmapHeight, rect.height(), wl_strength);

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Only y values change, so vertical lines stay straight and only rows move; the null color
        // array draws the source colors unchanged.
        canvas.drawBitmapMesh(bitmap, MESH_COUNT, MESH_COUNT, verticeReference, 0, null, 0, null);

        return result;
    }

    // 应用 y 方向的拉伸
    private static void applyVerticalWarp(float[] vertices, float centerY, int height, float faceHeight, float
            compactFactor) {
        for (int i = 0; i < vertices.length; i += 2) {
            // Offset of this vertex from the rectangle's center row; it is positive below that
            // row.
            float yCenter = vertices[i + 1] - centerY;
            // 脸部高度范围内线性衰减，范围外平方衰减
            if (Math.abs(yCenter) < faceHeight / 2.0f) {
                // Inside half the face height the shift is offset*(1-|offset|/height)*factor. With
                // height 1000, factor 0.1 and offset 200, the vertex moves 200*0.8*0.1=16 pixels
                // away from the center; a negative factor pulls it toward the center.
                vertices[i + 1] = (float) ((double) yCenter * ((height - Math.abs(yCenter)) / height)
                        * compactFactor + vertices[i + 1]);
            } else {
                // Outside that band the falloff is squared. With a face height of 400, the same
                // numbers at offset 600 give 600*0.16*0.1=9.6 pixels.
                double dis = (height - Math.abs(yCenter)) / height;
                vertices[i + 1] = (float) (yCenter * (dis * dis) * compactFactor + vertices[i + 1]);
            }
        }
    }
}
