package com.fennomex.camera.lite.views.camerapreview;

/** A device by model and brand, as Build.MODEL and Build.BRAND name it. */
public class DeviceEntry {
    public final String model;
    public final String brand;

    public DeviceEntry(String model, String brand) {
        this.model = model;
        this.brand = brand;
    }
}
