package com.fennomex.camera.lite.model;

/**
 * A width:height ratio, kept as the two numbers it was made from.
 */
public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** The largest size of this ratio that fits in width x height, as {width, height}. */
    public int[] fit(int width, int height) {
        if ((long) width * y > (long) height * x) {
            return new int[] {height * x / y, height};
        }
        return new int[] {width, width * y / x};
    }

    public AspectRatio inverse() {
        return new AspectRatio(y, x);
    }
}
