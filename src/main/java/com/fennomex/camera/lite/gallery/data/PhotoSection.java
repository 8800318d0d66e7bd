package com.fennomex.camera.lite.gallery.data;

import java.util.List;

/**
 * A row of the photo grid: a header (name set) or up to three photos of the group named by key.
 */
public class PhotoSection {
    public String name;
    public String group;
    public long date;
    public int count;
    public CharSequence key;
    public List<GalleryPhoto> photos;
    public boolean checked;
}
