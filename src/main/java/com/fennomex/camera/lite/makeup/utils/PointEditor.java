/*
 * Contract for hit-testing and drawing landmark points over an image; PointDragController calls
 * findNearestPoint, copyBitmap and draw through it.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface PointEditor {
    /**
     * 设置缩放比例
     */
    void setScale(float scale);

    /**
     * 寻找最近的点
     */
    int findNearestPoint(float targetX, float targetY, String guide);

    /**
     * 复制一份可绘制的bitmap
     */
    Bitmap copyBitmap(Bitmap sourceBitmap);

    /**
     * 绘制特征点
     */
    void draw(Canvas canvas, int hitIndex, String guide);
}
