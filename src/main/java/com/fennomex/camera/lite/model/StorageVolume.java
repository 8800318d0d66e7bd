package com.fennomex.camera.lite.model;

/** One mounted storage volume: its path, type (0 primary, 1 secondary) and sizes in bytes. */
public class StorageVolume {
    public final String path;
    public final int type;
    public final long total;
    public final long available;

    public StorageVolume(String path, int type, long total, long available) {
        this.path = path;
        this.type = type;
        this.total = total;
        this.available = available;
    }
}
