package com.fennomex.camera.lite.model;

/**
 * One adjustment: its title, its index (type), its range, current and neutral value.
 */
public class AdjustValues {
    public int title;
    public int type;
    public float min;
    public float max;
    public float value;
    public float defaultValue;

    public AdjustValues(int title, int type, float min, float max, float defaultValue) {
        this.title = title;
        this.type = type;
        this.min = min;
        this.max = max;
        this.value = defaultValue;
        this.defaultValue = defaultValue;
    }
}
