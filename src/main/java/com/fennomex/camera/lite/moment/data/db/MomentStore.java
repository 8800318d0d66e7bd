/*
 * Writes one moment group row through the shared MomentDao helper, on the caller's thread.
 */
package com.fennomex.camera.lite.moment.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennomex.camera.lite.moment.data.entity.MomentGroup;

/**
 * Stores moment groups in the app's moment database.
 */
public final class MomentStore {
    public static void save(MomentGroup group) {
        ContentValues values = new ContentValues();
        values.put("id", group.id);
        values.put("description", group.desc);
        // Paths are joined by newlines: null stays null, and an empty list becomes an empty
        // string. A row with the same id is replaced.
        values.put("paths", group.paths == null ? null : TextUtils.join("\n", group.paths));
        MomentDao.getInstance().getWritableDatabase()
                .insertWithOnConflict("moment_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
