/*
 * Opens one shared SQLite helper for the moment database and writes batches of moment items into
 * it, one row per item keyed by item id.
 */
package com.fennomex.camera.lite.moment.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.moment.data.entity.MomentItem;

import java.util.List;

/**
 * The app's own moment database: groups and their items.
 */
public final class MomentDao extends SQLiteOpenHelper {
    private static MomentDao instance;

    private MomentDao(Context context) {
        super(context, "moments.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized MomentDao getInstance() {
        if (instance == null) {
            instance = new MomentDao(CameraApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A group's paths are kept in one text column, which MomentStore fills by joining them
        // with newlines.
        db.execSQL("CREATE TABLE moment_group (id TEXT PRIMARY KEY, description TEXT, paths TEXT)");
        db.execSQL("CREATE TABLE moment_item (item_id TEXT PRIMARY KEY, uid INTEGER, path TEXT, status INTEGER, group_id TEXT, uploaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs in one transaction. If an exception is thrown part way, setTransactionSuccessful is
     * skipped and endTransaction rolls the whole batch back. A row with an existing item_id is
     * replaced in full, and an empty list commits nothing.
     */
    public void insertOrReplaceInTx(List<MomentItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (MomentItem item : items) {
                ContentValues values = new ContentValues();
                values.put("item_id", item.itemId);
                values.put("uid", item.uid);
                values.put("path", item.path);
                values.put("status", item.status);
                values.put("group_id", item.groupId);
                // SQLite has no boolean type, so uploaded is stored as 1 or 0.
                values.put("uploaded", item.uploaded ? 1 : 0);
                db.insertWithOnConflict("moment_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
