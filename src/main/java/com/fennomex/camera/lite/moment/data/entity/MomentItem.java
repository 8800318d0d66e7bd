package com.fennomex.camera.lite.moment.data.entity;

/**
 * One image of a moment.
 */
public class MomentItem {
    public String path;
    public int status;
    public long uid;
    public String itemId;
    public String groupId;
    public boolean uploaded;
}
