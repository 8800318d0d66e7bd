package com.fennomex.camera.lite.gallery.data;

/**
 * One image of the media store. group is the day it was last modified, as shown in the grid
 * headers; dateModified is in milliseconds.
 */
public class GalleryPhoto {
    public String path;
    public String name;
    public String mimeType;
    public String bucketName;
    public long dateModified;
    public long date;
    public String group;
    public int width;
    public int height;
    public long size;
    public boolean selected;
    public int index;
    public Object view;
    public Object callback;
}
