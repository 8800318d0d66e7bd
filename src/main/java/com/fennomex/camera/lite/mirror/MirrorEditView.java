/*
 * Shows the mirrored photo in a square the size of the view's smaller side, centred, and has its
 * MirrorDrawer draw it on every frame. setBitmap clears the style, so a new photo first appears
 * unmirrored. Drags change the drawer's offsets directly, and the drawer clamps them on the next
 * draw.
 */
package com.fennomex.camera.lite.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Square preview of the mirrored photo; with move support a drag shifts the part of the photo
 * that is mirrored.
 */
public class MirrorEditView extends View {
    public final MirrorDrawer mirrorDrawer = new MirrorDrawer();
    private boolean supportMove;
    private float lastX;
    private float lastY;

    public MirrorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportMove(boolean supportMove) {
        this.supportMove = supportMove;
    }

    public void setBitmap(Bitmap bitmap) {
        mirrorDrawer.bitmap = bitmap;
        mirrorDrawer.style = null;
        invalidate();
    }

    public void setMirrorStyle(MirrorStyle style) {
        mirrorDrawer.style = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        // Centres the square, leaving equal margins along the longer side.
        canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        mirrorDrawer.setSize(size);
        mirrorDrawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportMove || mirrorDrawer.bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // scale turns view pixels into photo pixels. Example: a 1200 px photo side shown in
            // 600 px gives 2. The floor of 1 avoids dividing by zero before layout.
            int size = Math.max(1, Math.min(getWidth(), getHeight()));
            float scale = Math.min(mirrorDrawer.bitmap.getWidth(), mirrorDrawer.bitmap.getHeight()) / (float) size;
            // The delta is subtracted so the photo follows the finger: dragging right moves the
            // source square left.
            mirrorDrawer.offsetX -= (event.getX() - lastX) * scale;
            mirrorDrawer.offsetY -= (event.getY() - lastY) * scale;
            invalidate();
        }
        // The position is stored on every event, including the first touch-down, so the first move
        // is measured from where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
