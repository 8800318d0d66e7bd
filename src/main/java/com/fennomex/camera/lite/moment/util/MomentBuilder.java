package com.fennomex.camera.lite.moment.util;

import com.fennomex.camera.lite.moment.data.entity.MomentGroup;

import java.util.ArrayList;

/**
 * Holds the moment being put together until clear() is called after it is stored.
 */
public final class MomentBuilder {
    private static MomentGroup current;

    public static synchronized MomentGroup build(String desc, ArrayList<String> paths) {
        if (current == null) {
            current = new MomentGroup();
            current.id = String.valueOf(IdGenerator.nextId());
        }
        current.desc = desc;
        current.paths = paths;
        return current;
    }

    public static synchronized void clear() {
        current = null;
    }
}
