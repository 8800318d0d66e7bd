/*
 * Turns a beauty type code and a progress value into a pixel size: a dp base plus a dp step scaled
 * by progress, with any unlisted type getting the 7 dp base and 1 dp step.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;

import com.fennomex.camera.lite.makeup.makebeautyinternal.BeautyType;
import com.fennomex.camera.lite.util.DensityUtils;

public final class BeautySizeCalculator {

    public static float computeTypeSize(Context context, int type, float progress) {
        // Only the eye size is rounded to whole pixels, by adding 0.5 and truncating.
        if (type == BeautyType.EYE.code) {
            return (int) (DensityUtils.dpToPx(context, 20.0f)
                    + progress * DensityUtils.dpToPx(context, 3.0f) + 0.5f);
        }
        if (type == BeautyType.SMALLBODY.code) {
            return DensityUtils.dpToPx(context, 15.0f)
                    + DensityUtils.dpToPx(context, 5.0f) * progress;
        }
        if (type == BeautyType.SMALLFACE.code) {
            return DensityUtils.dpToPx(context, 15.0f)
                    + DensityUtils.dpToPx(context, 5.0f) * progress;
        }
        if (type == BeautyType.INPAINT.code) {
            return DensityUtils.dpToPx(context, 6.0f)
                    + DensityUtils.dpToPx(context, 1.0f) * progress;
        }
        return DensityUtils.dpToPx(context, 7.0f)
                + DensityUtils.dpToPx(context, 1.0f) * progress;
    }
}
