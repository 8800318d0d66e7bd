/*
 * Inflates its own layout of a photo image, a size SeekBar, and close and OK buttons. It turns
 * touches on the photo into strokes in bitmap coordinates by inverting the image's current matrix.
 * The point from the down is kept and paired with the point from the up in a single onOperate
 * call; moves in between are not reported. Close and OK go to the image operate listener, and OK
 * hands over the current bitmap, so the listener must be set before either button is tapped.
 */
package com.fennomex.camera.lite.makeup.makebeautyinternal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.makeupbeauty.MakeupImageOperateListener;

/**
 * Shows the photo of a beauty tool with a brush size bar. A touch from down to up goes to the
 * tool in photo coordinates; close and OK end the tool through the operate listener.
 */
public class MakeBeautyOpreateView extends FrameLayout {

    public interface OperateListener {
        /**
         * @param scale screen pixels per photo pixel
         */
        void onOperate(float fromX, float fromY, float toX, float toY, float scale);
    }

    private final ImageView photoView;
    private final SeekBar sizeBar;
    private MakeupImageOperateListener imageOperateListener;
    private OperateListener operateListener;
    private Bitmap bitmap;
    /**
     * The photo-space point of the last ACTION_DOWN, used by the matching ACTION_UP.
     */
    private final float[] down = new float[2];

    public MakeBeautyOpreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_make_beauty_operate, this);
        photoView = findViewById(R.id.imgBeautyPhoto);
        sizeBar = findViewById(R.id.sbBeautySize);
        photoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new inverse is built on every event, so it reflects any change to the matrix
                // since the last touch. For example, a matrix that scales by 2 and shifts by 100
                // maps view x 300 to photo x (300 - 100) / 2 = 100.
                Matrix inverse = new Matrix();
                photoView.getImageMatrix().invert(inverse);
                float[] point = {event.getX(), event.getY()};
                inverse.mapPoints(point);
                // getAction is not masked, so only the first pointer's down and up match here;
                // other actions fall through and are still consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    down[0] = point[0];
                    down[1] = point[1];
                } else if (event.getAction() == MotionEvent.ACTION_UP && operateListener != null && bitmap != null) {
                    float[] values = new float[9];
                    photoView.getImageMatrix().getValues(values);
                    operateListener.onOperate(down[0], down[1], point[0], point[1], values[Matrix.MSCALE_X]);
                }
                // Returning true on the down keeps the rest of the gesture, including its up,
                // coming to this listener.
                return true;
            }
        });
        findViewById(R.id.edit_control_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageOperateListener.onMakeupCancel();
            }
        });
        findViewById(R.id.edit_control_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the bitmap last given to setBitmap, the same one the photo view
                // shows.
                imageOperateListener.onMakeupDone(bitmap);
            }
        });
    }

    public void setiImaegeOperateListener(MakeupImageOperateListener imageOperateListener) {
        this.imageOperateListener = imageOperateListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The field and the shown image are set together, so the stroke checks and OK use the same
        // photo that is on screen.
        photoView.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getProgress() {
        return sizeBar.getProgress();
    }
}
