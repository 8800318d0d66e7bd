package com.fennomex.camera.lite.gallery.data;

/**
 * A folder (media store bucket) of the folder menu.
 */
public class PhotoItem {
    public String name;
    public long id;
    public int type;
}
