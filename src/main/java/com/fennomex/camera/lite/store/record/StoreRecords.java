/*
 * Resolves root/folder/id under the store path. The pack counts as installed only when that folder
 * lists at least one entry; a missing folder lists null.
 */
package com.fennomex.camera.lite.store.record;

import android.content.Context;

import com.fennomex.camera.lite.store.StorePaths;

import java.io.File;

final class StoreRecords {

    /** <root>/<folder>/<id>/ when it holds the unpacked pack, else null. */
    static File find(Context context, String folder, int id) {
        File dir = new File(StorePaths.getRootPath(context), folder + File.separator + id);
        String[] files = dir.list();
        return files != null && files.length > 0 ? dir : null;
    }
}
