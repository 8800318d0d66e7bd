package com.fennomex.camera.lite.edit.instagram;

import android.graphics.Rect;

/**
 * Deferred task that places the watermark at x, y within rect on the given view.
 */
public final class InstagramEditView$1 implements Runnable {
    final InstagramEditView view;
    final int x;
    final int y;
    final Rect rect;

    public InstagramEditView$1(
            InstagramEditView view,
            int x,
            int y,
            Rect rect) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.rect = rect;
    }

    @Override
    public final void run() {
        if (view.waterCanvas != null) {
            // This null-canvas pass refreshes dstRect and the watermark bounds before setPosition,
            // without drawing.
            view.drawContent(null, true);
            view.waterCanvas.setPosition(x, y, rect);
            //移动水印
            view.invalidate();
        }
    }
}
