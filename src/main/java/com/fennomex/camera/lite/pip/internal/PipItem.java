package com.fennomex.camera.lite.pip.internal;

/**
 * A picture-in-picture template: a mask and an optional overlay under assets/pip/, drawn on a
 * frame baseWidth pixels wide, with the photo's area inside that frame.
 */
public class PipItem {
    public String maskName;
    public String overlayName;
    public int baseWidth;
    public Area area = new Area();

    public static class Area {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
