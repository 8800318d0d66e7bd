/*
 * Applies the chosen beauty tool each time the view reports a touch. The result replaces the
 * view's bitmap, so the next touch works on the last result. start must come first: it hooks this
 * listener and loads MakeupBitmapHolder.sessionPhoto into the view, and release unhooks it. The
 * brush radius is worked out again on every touch from the type and the size bar.
 */
package com.fennomex.camera.lite.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.fennomex.camera.lite.makeup.makebeautyinternal.BeautyType;
import com.fennomex.camera.lite.makeup.makebeautyinternal.view.MakeBeautyOpreateView;
import com.fennomex.camera.lite.makeup.utils.BeautySizeCalculator;
import com.fennomex.camera.lite.makeup.utils.FaceWarper;
import com.fennomex.camera.lite.makeup.utils.LocalPinchUtils;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;

/**
 * Runs one beauty tool on the photo in MakeupBitmapHolder.sessionPhoto: EYE enlarges where tapped,
 * INPAINT smooths a spot away where tapped, SMALLFACE and SMALLBODY push the photo along a drag.
 * The brush size comes from the view's size bar.
 */
public class BeautyOperateController extends MakeupController implements MakeBeautyOpreateView.OperateListener {
    /**
     * FaceWarper works on a 201x201 grid.
     */
    private static final int MESH = 200;

    private final Context context;
    private final int type;
    private final MakeBeautyOpreateView operateView;

    public BeautyOperateController(Context context, int type, MakeBeautyOpreateView operateView) {
        this.context = context;
        this.type = type;
        this.operateView = operateView;
    }

    @Override
    public void start() {
        operateView.setOperateListener(this);
        operateView.setBitmap(MakeupBitmapHolder.sessionPhoto);
    }

    @Override
    public void release() {
        operateView.setOperateListener(null);
    }

    @Override
    public void onOperate(float fromX, float fromY, float toX, float toY, float scale) {
        Bitmap bitmap = operateView.getBitmap();
        // The size from BeautySizeCalculator is divided by scale and cut to an int: a size of 60
        // with scale 2 gives a radius of 30.
        int radius = (int) (BeautySizeCalculator.computeTypeSize(context, type, operateView.getProgress()) / scale);
        if (type == BeautyType.EYE.code) {
            // EYE and INPAINT use only the end point of the touch and ignore the drag start.
            operateView.setBitmap(LocalPinchUtils.applyPinch(bitmap, new Point((int) toX, (int) toY), radius, 1f));
        } else if (type == BeautyType.INPAINT.code) {
            operateView.setBitmap(fillSpot(bitmap, (int) toX, (int) toY, radius));
        } else {
            operateView.setBitmap(warp(bitmap, fromX, fromY, toX, toY, radius));
        }
    }

    private static Bitmap warp(Bitmap bitmap, float fromX, float fromY, float toX, float toY, int radius) {
        // drawBitmapMesh with MESH by MESH cells needs (MESH+1)² vertices as x,y pairs: 201 × 201
        // × 2 = 80802 floats.
        float[] points = new float[(MESH + 1) * (MESH + 1) * 2];
        int index = 0;
        for (int y = 0; y <= MESH; y++) {
            for (int x = 0; x <= MESH; x++) {
                // Vertices start evenly spread over the bitmap: with width 1000, column 100 sits
                // at x = 500.
                points[index++] = bitmap.getWidth() * x / (float) MESH;
                points[index++] = bitmap.getHeight() * y / (float) MESH;
            }
        }
        // FaceWarper moves the vertices in place, and drawing the unchanged bitmap through the
        // moved mesh gives the pushed image.
        FaceWarper.warpRegion(points, fromX, fromY, toX, toY, radius);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmapMesh(bitmap, MESH, MESH, points, 0, null, 0, null);
        return result;
    }

    /**
     * Replaces the circle with the mean colour of its rim, fully at the centre and fading out
     * towards the rim.
     */
    private static Bitmap fillSpot(Bitmap bitmap, int cx, int cy, int radius) {
        // Reading from the source while writing to a mutable copy means pixels already changed
        // never feed later ones.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = 0, g = 0, b = 0, n = 0;
        // Takes 32 samples 11.25 degrees apart round the rim and skips those outside the bitmap;
        // if every sample is skipped, the copy comes back unchanged.
        for (int i = 0; i < 32; i++) {
            int x = (int) (cx + radius * Math.cos(i * Math.PI / 16));
            int y = (int) (cy + radius * Math.sin(i * Math.PI / 16));
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                int color = bitmap.getPixel(x, y);
                r += Color.red(color);
                g += Color.green(color);
                b += Color.blue(color);
                n++;
            }
        }
        if (n == 0) {
            return result;
        }
        // The square around the circle is clipped to the bitmap. Its far edges are exclusive, so
        // the loop is empty when the radius is 0.
        for (int y = Math.max(0, cy - radius); y < Math.min(bitmap.getHeight(), cy + radius); y++) {
            for (int x = Math.max(0, cx - radius); x < Math.min(bitmap.getWidth(), cx + radius); x++) {
                float d = (float) Math.hypot(x - cx, y - cy) / radius;
                if (d < 1) {
                    int color = bitmap.getPixel(x, y);
                    // keep = d², so at half the radius a pixel keeps 25% of itself and takes 75%
                    // of the rim mean, which is found by integer division r / n.
                    float keep = d * d;
                    result.setPixel(x, y, Color.rgb(
                            (int) (Color.red(color) * keep + r / n * (1 - keep)),
                            (int) (Color.green(color) * keep + g / n * (1 - keep)),
                            (int) (Color.blue(color) * keep + b / n * (1 - keep))));
                }
            }
        }
        return result;
    }
}
