package com.fennomex.camera.lite.views.camerapreview;

/**
 * A device by its model and brand, as Build reports them.
 */
public final class DeviceEntry {
    public final String model;
    public final String brand;

    public DeviceEntry(String model, String brand) {
        this.model = model;
        this.brand = brand;
    }
}
