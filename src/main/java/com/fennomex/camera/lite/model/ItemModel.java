package com.fennomex.camera.lite.model;

/**
 * One entry of an item strip: the drawable that shows it.
 */
public class ItemModel {
    public int resId;
}
