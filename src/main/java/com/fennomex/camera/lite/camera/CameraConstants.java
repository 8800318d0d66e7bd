package com.fennomex.camera.lite.camera;

import java.util.Arrays;
import java.util.List;

/**
 * The four device orientations by index (0 upright, then each quarter turn clockwise): their
 * rotation in degrees and their EXIF orientation value.
 */
public final class CameraConstants {
    public static final List<Integer> orientationDegrees = Arrays.asList(0, 90, 180, 270);
    public static final List<Integer> ORIENTATION_VALUES = Arrays.asList(1, 6, 3, 8);
}
