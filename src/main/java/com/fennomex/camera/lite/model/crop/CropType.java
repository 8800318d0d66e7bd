package com.fennomex.camera.lite.model.crop;

import com.fennomex.camera.lite.model.AspectRatio;

/**
 * The crop of a capture (square, 4:3 or 16:9) or of an edit (also free, 3:4 and 9:16). It travels
 * as its toString() form.
 */
public enum CropType {
    CROP_TYPE_1_1("1:1"),
    CROP_TYPE_4_3("4:3"),
    CROP_TYPE_16_9("16:9"),
    CROP_TYPE_FREE("free"),
    CROP_TYPE_3_4("3:4"),
    CROP_TYPE_9_16("9:16");

    private final String label;

    CropType(String label) {
        this.label = label;
    }

    /** The inverse of toString(); null or an unknown name gives null. */
    public static CropType fromString(String name) {
        for (CropType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** The crop as stats name it, e.g. "4:3"; null gives null. */
    public static String nameOf(CropType type) {
        return type == null ? null : type.label;
    }
    /** The crop of a frame ratio x:y, or free when the frame has no fixed ratio. */
    public static CropType fromAspectRatio(boolean fixed, int x, int y) {
        if (fixed) {
            for (CropType type : values()) {
                if (type.label.equals(x + ":" + y)) {
                    return type;
                }
            }
        }
        return CROP_TYPE_FREE;
    }

    /** The landscape ratio of a fixed crop (4:3 as 4 by 3); null for the free crop. */
    public static AspectRatio getAspectRatio(CropType type) {
        if (type == null || type == CROP_TYPE_FREE) {
            return null;
        }
        String[] parts = type.label.split(":");
        return AspectRatio.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}
