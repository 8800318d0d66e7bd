package com.fennomex.camera.lite.gallery.data;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennomex.camera.lite.CameraApp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Photos and folders of the media store, newest first. load() queries in the background and
 * then calls switchSource on the UI thread; a change in the media store calls onMediaChanged.
 */
public final class PhotoManager {

    public static final class ManagerEvent {
        public static final int CONFIRM = -1;
        public static final int ALL_PHOTOS = 1;
        public static final int ALBUM_PHOTOS = 2;
        public static final int MEDIA_CHANGED = 3;
    }

    public interface PhotoManagerListener {
        default void switchSource(int event) {
        }

        default void onMediaChanged(int event) {
        }
    }

    private static final PhotoManager INSTANCE = new PhotoManager();

    public List<GalleryPhoto> allPhotos = new ArrayList<>();
    public List<GalleryPhoto> albumPhotos = new ArrayList<>();
    private final Map<String, PhotoManagerListener> listeners = new LinkedHashMap<>();
    private ContentObserver observer;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(String key, PhotoManagerListener listener) {
        listeners.put(key, listener);
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    for (PhotoManagerListener l : new ArrayList<>(listeners.values())) {
                        l.onMediaChanged(ManagerEvent.MEDIA_CHANGED);
                    }
                }
            };
            CameraApp.getContext().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }

    /**
     * ALL_PHOTOS (id -1) fills allPhotos, ALBUM_PHOTOS fills albumPhotos with the bucket id.
     */
    public void load(final int event, final long id) {
        Task.callInBackground(new Callable<List<GalleryPhoto>>() {
            @Override
            public List<GalleryPhoto> call() {
                return event == ManagerEvent.ALBUM_PHOTOS ? query(MediaStore.Images.Media.BUCKET_ID + "=?",
                        new String[]{String.valueOf(id)}) : query(null, null);
            }
        }).onSuccess(new Continuation<List<GalleryPhoto>, Void>() {
            @Override
            public Void then(Task<List<GalleryPhoto>> task) {
                if (event == ManagerEvent.ALBUM_PHOTOS) {
                    albumPhotos = task.getResult();
                } else {
                    allPhotos = task.getResult();
                }
                for (PhotoManagerListener l : new ArrayList<>(listeners.values())) {
                    l.switchSource(event);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static List<GalleryPhoto> query(String selection, String[] args) {
        List<GalleryPhoto> photos = new ArrayList<>();
        ContentResolver resolver = CameraApp.getContext().getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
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
                photo.dateModified = cursor.getLong(3) * 1000;
                photo.width = cursor.getInt(4);
                photo.height = cursor.getInt(5);
                photo.size = cursor.getLong(6);
                day.setTimeInMillis(photo.dateModified);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                photo.date = day.getTimeInMillis();
                photo.group = format.format(day.getTime());
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /**
     * One entry per media store bucket that holds images, in the order of their newest image.
     */
    public List<PhotoItem> getFolders() {
        Map<Long, PhotoItem> folders = new LinkedHashMap<>();
        Cursor cursor = CameraApp.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    if (!folders.containsKey(id)) {
                        PhotoItem item = new PhotoItem();
                        item.id = id;
                        item.name = cursor.getString(1);
                        folders.put(id, item);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }
}
