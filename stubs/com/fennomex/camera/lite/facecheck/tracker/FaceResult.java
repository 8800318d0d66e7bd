/*
 * Stand-in for the native face tracker (the facecheck.tracker JNI engine and its model files),
 * which can't be had. Its tracking finds no face in any image, so the makeup session takes the
 * app's own no-face path (manual landmark editor).
 */
package com.fennomex.camera.lite.facecheck.tracker;

import android.graphics.Bitmap;

public final class FaceResult {
    public boolean hasFace;
    /** Face landmarks as x,y pairs. */
    public float[] points;
    /** Hair outline as x,y pairs. */
    public float[] hairPoints;

    public static FaceResult track(Bitmap bitmap) {
        return new FaceResult();
    }
}
