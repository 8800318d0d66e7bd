package com.fennomex.camera.lite.makeup.makebeautyinternal;

/**
 * The beauty tools of the edit page's beauty list.
 */
public enum BeautyType {
    MAKEUP(0),
    EYE(1),
    SMALLFACE(2),
    SMALLBODY(3),
    INPAINT(4);

    public final int code;

    BeautyType(int code) {
        this.code = code;
    }
}
