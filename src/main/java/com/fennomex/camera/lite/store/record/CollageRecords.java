package com.fennomex.camera.lite.store.record;

import android.content.Context;

import java.io.File;

/**
 * The stylish packs installed from the store.
 */
public final class CollageRecords {

    /** The pack's unpacked folder, or null while it is not installed. */
    public static File findDownloaded(Context context, int id) {
        return StoreRecords.find(context, "stylish", id);
    }
}
