package com.fennomex.camera.lite.makeup.utils;

public final class FaceWarper {

    /**
     * Applies a local warp centered at (eyeX, eyeY) that drags nearby grid
     * nodes towards (faceX, faceY) by modifying the values in {@code points}.
     *
     * @param points Interleaved x/y coordinates of a 201x201 grid; border nodes are left unchanged
     * @param eyeX Center x of deformation
     * @param eyeY Center y of deformation
     * @param faceX x of the point the region is dragged towards
     * @param faceY y of the point the region is dragged towards
     * @param radius Local radius for the warp
     */
    public static void warpRegion(float[] points,
                                  float eyeX, float eyeY,
                                  float faceX, float faceY,
                                  int radius) {
        // Floored at twice the radius, so the weight at the centre is at most 1/25: with radius 10
        // and no drag, 100² / (100 + 400)² = 0.04.
        float totalTilt = (float) Math.sqrt(
                (faceX - eyeX) * (faceX - eyeX) + (faceY - eyeY) * (faceY - eyeY)
        );
        if (totalTilt < radius * 2) {
            totalTilt = radius * 2;
        }

        int index = 0;
        for (int rowIdx = 0; rowIdx < 201; rowIdx++) {
            for (int colIdx = 0; colIdx < 201; colIdx++) {
                // Rows and columns 0 and 200 are skipped, keeping the outer ring fixed; the array
                // needs 2 × 201 × 201 = 80802 floats.
                if (rowIdx <= 0 || rowIdx > 199 || colIdx <= 0 || colIdx > 199) {
                    index++;
                    continue;
                }

                float offsetX = points[index * 2] - eyeX;
                float offsetY = points[index * 2 + 1] - eyeY;
                float distSq = offsetX * offsetX + offsetY * offsetY;

                // The weight falls to zero at the radius; radius 0 moves nothing.
                if (distSq < radius * radius) {
                    // compute a weighting function
                    double factor = (radius * radius - distSq)
                            * (radius * radius - distSq)
                            / ((radius * radius - distSq + totalTilt * totalTilt)
                            * (radius * radius - distSq + totalTilt * totalTilt));
                    // shift point
                    points[index * 2] = (float) ((faceX - eyeX) * factor + points[index * 2]);
                    points[index * 2 + 1] = (float) (factor * (faceY - eyeY) + points[index * 2 + 1]);
                }
                index++;
            }
        }
    }
}
