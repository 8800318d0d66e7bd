package com.fennomex.camera.lite.model.region;

/**
 * A crop rectangle and the size of the image it was taken on.
 */
public class CropRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int imageHeight;
    public int imageWidth;
}
