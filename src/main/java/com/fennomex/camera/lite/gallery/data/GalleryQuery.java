/*
 * Reads images from the external media store into GalleryPhoto objects, newest modified first,
 * through one shared query method. The public methods differ only in the selection they pass, and
 * two of them keep only the paths. query also works out each photo's day: date is local midnight
 * of its modified day, and group is that day as a medium date, so photos of one day share a group.
 */
package com.fennomex.camera.lite.gallery.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fennomex.camera.lite.CameraApp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Images of the media store, newest first.
 */
public final class GalleryQuery {

    /** Paths of the images of one bucket. */
    public static List<String> queryByBucket(Context context, long bucketId) {
        return paths(query(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)}));
    }

    /** Paths of all images, or of those under a DCIM folder. */
    public static List<String> queryImages(Context context, boolean fromDcim) {
        // %/DCIM/% matches a path with a DCIM folder anywhere in it; a null selection returns
        // every image.
        return paths(fromDcim ? query(MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%/DCIM/%"})
                : query(null, null));
    }

    /** Images added after the given time in seconds. */
    public static List<GalleryPhoto> queryPhotosSince(Context context, long seconds) {
        // DATE_ADDED is stored in seconds, so the value is passed unchanged.
        return query(MediaStore.Images.Media.DATE_ADDED + ">?", new String[]{String.valueOf(seconds)});
    }

    private static List<String> paths(List<GalleryPhoto> photos) {
        List<String> paths = new ArrayList<>();
        for (GalleryPhoto photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    static List<GalleryPhoto> query(String selection, String[] args) {
        List<GalleryPhoto> photos = new ArrayList<>();
        ContentResolver resolver = CameraApp.getContext().getContentResolver();
        // The column order here fixes the cursor indexes read below: 0 is the path and 7 the
        // bucket name.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, not null.
        if (cursor == null) {
            return photos;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        Calendar day = Calendar.getInstance();
        try {
            while (cursor.moveToNext()) {
                GalleryPhoto photo = new GalleryPhoto();
                photo.path = cursor.getString(0);
                photo.name = cursor.getString(1);
                photo.mimeType = cursor.getString(2);
                // DATE_MODIFIED is stored in seconds; multiplying by 1000 gives the milliseconds
                // GalleryPhoto uses.
                photo.dateModified = cursor.getLong(3) * 1000;
                photo.width = cursor.getInt(4);
                photo.height = cursor.getInt(5);
                photo.size = cursor.getLong(6);
                photo.bucketName = cursor.getString(7);
                day.setTimeInMillis(photo.dateModified);
                // Zeroing the time fields in the local time zone gives midnight of that day, so
                // 15:42:10 becomes 00:00:00 on the same date.
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                photo.date = day.getTimeInMillis();
                photo.group = format.format(day.getTime());
                photos.add(photo);
            }
        } finally {
            // finally closes the cursor even when a read throws.
            cursor.close();
        }
        return photos;
    }

}
