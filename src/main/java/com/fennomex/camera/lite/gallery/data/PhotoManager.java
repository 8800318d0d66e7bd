/*
 * Keeps the gallery's shared photo lists and passes media store events on to listeners stored
 * under string keys. Registering either kind of listener installs one content observer on the
 * external images collection. Each later change then calls onMediaChanged(MEDIA_CHANGED) on every
 * PhotoManagerListener and onReloadRequested on every OnPhotoChangeListener. load runs
 * GalleryQuery off the UI thread, stores the result in allPhotos or albumPhotos on the UI thread,
 * and only then calls switchSource with the same event, so a reader should wait for that call.
 * getFolders and the fallback in getPhotoByPath query on the calling thread.
 */
package com.fennomex.camera.lite.gallery.data;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennomex.camera.lite.CameraApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Photos and folders of the media store, newest first. load() queries in the background and
 * then calls switchSource on the UI thread; a change in the media store calls onMediaChanged and
 * onReloadRequested.
 */
public final class PhotoManager {

    /**
     * Event codes given to switchSource and onMediaChanged. load chooses the bucket query only for
     * ALBUM_PHOTOS, so any other code, CONFIRM included, fills allPhotos.
     */
    public static final class ManagerEvent {
        public static final int CONFIRM = -1;
        public static final int ALL_PHOTOS = 1;
        public static final int ALBUM_PHOTOS = 2;
        public static final int MEDIA_CHANGED = 3;
    }

    /**
     * Both callbacks have empty defaults, so a listener overrides only the one it needs. Both are
     * called on the main thread.
     */
    public interface PhotoManagerListener {
        default void switchSource(int event) {
        }

        default void onMediaChanged(int event) {
        }
    }

    /**
     * Called on each media store change. These listeners are kept apart from PhotoManagerListener
     * and are dropped with removeListener, not unregisterListener.
     */
    public interface OnPhotoChangeListener {
        void onReloadRequested();
    }

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final PhotoManager INSTANCE = new PhotoManager();

    /**
     * load replaces these lists instead of clearing them, so a caller still holding the old list
     * keeps its old contents.
     */
    public List<GalleryPhoto> allPhotos = new ArrayList<>();
    public List<GalleryPhoto> albumPhotos = new ArrayList<>();
    /**
     * A second put under the same key replaces the listener but keeps its place, and LinkedHashMap
     * notifies in insertion order.
     */
    private final Map<String, PhotoManagerListener> listeners = new LinkedHashMap<>();
    private final Map<String, OnPhotoChangeListener> changeListeners = new LinkedHashMap<>();
    /**
     * Created on the first registration of either listener kind and kept from then on.
     */
    private ContentObserver observer;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(String key, PhotoManagerListener listener) {
        listeners.put(key, listener);
        observeMediaStore();
    }

    public void addListener(String key, OnPhotoChangeListener listener) {
        changeListeners.put(key, listener);
        observeMediaStore();
    }

    public void removeListener(String key) {
        changeListeners.remove(key);
    }

    /**
     * The null check makes registration happen once, whichever listener kind arrives first. The
     * main-looper Handler makes onChange run on the UI thread, and notifyForDescendants true also
     * reports changes to single-image URIs under the collection.
     */
    private void observeMediaStore() {
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Iterates a copy, so a listener may register or unregister from inside its
                    // callback without a ConcurrentModificationException.
                    for (PhotoManagerListener l : new ArrayList<>(listeners.values())) {
                        l.onMediaChanged(ManagerEvent.MEDIA_CHANGED);
                    }
                    for (OnPhotoChangeListener l : new ArrayList<>(changeListeners.values())) {
                        l.onReloadRequested();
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
        // The query runs on the Bolts background pool. The continuation below runs on the UI
        // thread, so the list swap and switchSource happen where views read the lists.
        Task.callInBackground(new Callable<List<GalleryPhoto>>() {
            @Override
            public List<GalleryPhoto> call() {
                // For ALBUM_PHOTOS the id is bound as the BUCKET_ID argument; for any other event
                // the whole collection is read with no selection.
                return event == ManagerEvent.ALBUM_PHOTOS ? GalleryQuery.query(MediaStore.Images.Media.BUCKET_ID + "=?",
                        new String[]{String.valueOf(id)}) : GalleryQuery.query(null, null);
            }
        }).onSuccess(new Continuation<List<GalleryPhoto>, Void>() {
            // onSuccess skips this step if the query threw, leaving both lists and all listeners
            // untouched.
            @Override
            public Void then(Task<List<GalleryPhoto>> task) {
                // Any event other than ALBUM_PHOTOS lands in allPhotos, and the same event value
                // is passed on to switchSource.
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

    /**
     * One entry per media store bucket that holds images, in the order of their newest image.
     */
    public List<PhotoItem> getFolders() {
        // Keyed by bucket id, so the first row seen for a bucket sets both its name and its
        // position. Because rows come newest first, rows with buckets 7, 3, 7 give folders 7 then
        // 3. The type field is left at 0.
        Map<Long, PhotoItem> folders = new LinkedHashMap<>();
        // Runs on the calling thread. A null cursor yields an empty list.
        Cursor cursor = CameraApp.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 is BUCKET_ID and 1 is
                    // BUCKET_DISPLAY_NAME.
                    long id = cursor.getLong(0);
                    if (!folders.containsKey(id)) {
                        PhotoItem item = new PhotoItem();
                        item.id = id;
                        item.name = cursor.getString(1);
                        folders.put(id, item);
                    }
                }
            } finally {
                // Closing in finally frees the cursor even when a read throws.
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    /** The photo with this path among those loaded last, else in the media store, or null. */
    public GalleryPhoto getPhotoByPath(String path) {
        // Compares paths exactly, searching allPhotos before albumPhotos.
        for (GalleryPhoto photo : allPhotos) {
            if (photo.path.equals(path)) {
                return photo;
            }
        }
        for (GalleryPhoto photo : albumPhotos) {
            if (photo.path.equals(path)) {
                return photo;
            }
        }
        // not loaded here (the photo viewer loads its own paths): asked of the media store
        List<GalleryPhoto> found = GalleryQuery.query(MediaStore.Images.Media.DATA + "=?", new String[]{path});
        // When several rows share the path, only the first is returned.
        return found.isEmpty() ? null : found.get(0);
    }
}
