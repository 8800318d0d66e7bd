package com.fennomex.camera.lite.moment.data.entity;

import java.util.ArrayList;

/**
 * A moment: a description and its images.
 */
public class MomentGroup {
    public String id;
    public String desc;
    public ArrayList<String> paths;
}
