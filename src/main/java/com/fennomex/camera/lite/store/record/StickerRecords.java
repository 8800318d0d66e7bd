package com.fennomex.camera.lite.store.record;

import android.content.Context;

import java.io.File;

/**
 * The sticker packs installed from the store.
 */
public final class StickerRecords {

    /** The pack's unpacked folder, or null while it is not installed. */
    public static File findDownloaded(Context context, int id) {
        return StoreRecords.find(context, "sticker", id);
    }
}
