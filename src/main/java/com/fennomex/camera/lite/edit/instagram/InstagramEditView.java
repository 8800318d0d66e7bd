/*
 * Draws a bitmap fitted into a square view on a white background, with an optional watermark laid
 * over the image area. drawContent works out dstRect from size and the bitmap's aspect ratio.
 * onDraw, getBitmap and PlaceWatermarkTask all go through drawContent, so dstRect and the
 * watermark bounds follow the current size. Touches on the watermark are reported to a
 * WaterClickListener, and the watermark can be dragged while the WatermarkRemover is in edit mode.
 */
package com.fennomex.camera.lite.edit.instagram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.util.WatermarkRemover;
import com.fennomex.camera.lite.widget.WatermarkDrawer;

public class InstagramEditView extends FrameLayout {
    /**
     * 编辑View边长
     */
    public int size;
    /**
     * 原始图片
     */
    private Bitmap bitmap;

    private Rect srcRect;

    /**
     * The image area inside the view, recomputed on each drawContent call and exposed by
     * getDstRect.
     */
    private Rect dstRect;

    private Paint paint;
    /**
     * 水印点击监听
     */
    private WaterClickListener waterClickListener;
    /**
     * 水印
     */
    WatermarkDrawer waterCanvas;
    /**
     * 上次的触屏Y
     */
    float lastY;
    /**
     * 上次的触屏X
     */
    float lastX;
    /**
     * 触屏水印
     */
    private boolean touchingWater = false;

    /**
     * While null, no watermark is drawn and dragging is off; addWaterMark and isEditMode are read
     * from it.
     */
    private WatermarkRemover waterMarkUtils;

    public InstagramEditView(Context context) {
        super(context);
        init();
    }

    public InstagramEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setWaterMarkUtils(WatermarkRemover waterMarkUtils) {
        this.waterMarkUtils = waterMarkUtils;
    }

    public Rect getDstRect() {
        return dstRect;
    }

    public void setWaterOnClickListener(WaterClickListener listener) {
        this.waterClickListener = listener;
    }

    public WatermarkDrawer getWaterCanvas() {
        return waterCanvas;
    }

    private void init() {
        // A FrameLayout skips onDraw by default, so this flag is needed for drawContent to run.
        setWillNotDraw(false);
        paint = new Paint();
        srcRect = new Rect();
        dstRect = new Rect();

        waterCanvas = new WatermarkDrawer(getContext());

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side of the square is the width spec; the height spec is ignored.
        size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas, true);
    }


    public final void drawContent(Canvas canvas, boolean editMode) {
        if (canvas != null) {
            // A null canvas means layout only: dstRect and the watermark bounds are updated
            // without drawing anything.
            canvas.drawColor(Color.WHITE);
        }

        // With no bitmap, or a recycled one, dstRect keeps its previous value.
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        srcRect.set(0, 0, w, h);

        int left;
        int right;
        int top;
        int bottom;

        // For size 1000 and a 4000x3000 image, the image height is 1000*3000/4000 = 750, top is
        // (1000-750)/2 = 125 and bottom is 875. A square image takes the else branch and fills the
        // view.
        if (w > h) {
            left = 0;
            right = size;
            top = (size - (size * h / w)) / 2;
            bottom = top + size * h / w;
        } else {
            top = 0;
            bottom = size;
            left = (size - (size * w / h)) / 2;
            right = left + size * w / h;
        }

        //目标矩形
        dstRect.set(left, top, right, bottom);

        if (canvas != null)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);


        if (waterMarkUtils != null) {
            if (waterMarkUtils.addWaterMark) {
                // The watermark is bounded by the image area rather than the whole view.
                waterCanvas.setBounds(dstRect);
                if (canvas != null)
                    waterCanvas.draw(canvas, editMode);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();

                if (waterCanvas == null) {
                    break;
                }
                if (waterClickListener == null) {
                    break;
                }
                // A press inside the watermark marks it as touched and notifies the listener; a
                // press elsewhere only records the position.
                if (waterCanvas.contains((int) event.getX(), (int) event.getY())) {
                    touchingWater = true;
                    waterClickListener.onWaterClick();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (waterMarkUtils != null && waterMarkUtils.isEditMode() && touchingWater) {
                    // Moves by the change since the previous event. lastX and lastY are updated
                    // below even when not dragging, so each change is measured from the last
                    // event.
                    waterCanvas.moveBy(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }

                lastX = event.getX();
                lastY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingWater = false;
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }


    /**
     * Places the watermark at x, y of the image rectangle rect once the view has its size.
     */
    public void setWaterParams(int x, int y, Rect rect) {
        // Posting defers placement until the view's queue runs it, after the current UI work, so
        // that drawContent uses a measured size.
        post(new PlaceWatermarkTask(this, x, y, rect));
    }

    /**
     * The square as it is shown, drawn at width x height, without the edit frame.
     */
    public Bitmap getBitmap(int width, int height) {
        // size is set to width so dstRect is computed at output scale. It is then restored, and
        // drawContent(null, true) recomputes dstRect and the watermark bounds for the screen.
        // height only sizes the bitmap, since the layout uses width as the side.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int viewSize = size;
        size = width;
        drawContent(canvas, false);
        size = viewSize;
        drawContent(null, true);
        return result;
    }

    public interface WaterClickListener {
        void onWaterClick();
    }

    public static final class PlaceWatermarkTask implements Runnable {
        final InstagramEditView view;
        final int x;
        final int y;
        final Rect rect;

        public PlaceWatermarkTask(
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
                // Refreshes dstRect and the watermark bounds first, so setPosition works against
                // the current layout.
                view.drawContent(null, true);
                view.waterCanvas.setPosition(x, y, rect);
                //移动水印
                view.invalidate();
            }
        }
    }
}
