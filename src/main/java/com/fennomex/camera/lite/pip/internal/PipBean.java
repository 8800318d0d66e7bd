package com.fennomex.camera.lite.pip.internal;

/**
 * One picture-in-picture frame as the PIP strip lists it: its id, where it comes from (1 = a
 * downloaded pack) and the file that holds it.
 */
public class PipBean {
    public long id;
    public int sourceType;
    public String filePath;
}
