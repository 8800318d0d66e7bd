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

    public AspectRatio inverse() {
        return new AspectRatio(y, x);
    }
}
