/*
 * Backs a photo grid by flattening the current photo list into one list of sections, where each
 * group gets a header entry followed by row entries of up to three photos. switchSource acts only
 * on the PhotoManager event that matches the current mode, picks that photo list and starts
 * reloadPhotos. reloadPhotos groups the photos on a background task, then on the UI thread
 * installs the sections, restores the selection from the path list and notifies the listener.
 * Selection is kept in three places that every selection method updates together: the
 * selectedPhotos list, the caller's selectedPaths list, and each photo's selected and index
 * fields.
 */
package com.fennomex.camera.lite.gallery.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import bolts.CancellationTokenSource;
import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.gallery.data.PhotoManager;
import com.fennomex.camera.lite.gallery.data.PhotoSection;
import com.fennomex.camera.lite.gallery.view.CommonPhotoRowView;
import com.fennomex.camera.lite.gallery.view.CommonSelectablePhotoView;
import com.fennomex.camera.lite.model.tip.TipPopup;
import com.fennomex.camera.lite.rateus.prompt.RateUsStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Adapter for the photo grid.
 */
public final class PhotoGalleryAdapter extends BaseAdapter implements PhotoManager.PhotoManagerListener,
        CommonPhotoRowView.RowListener, CommonSelectablePhotoView.SelectListener {
    private Context context = null;

    /**
     * Set once by showGuide; while it is non-null no further guide tooltip is built.
     */
    public TipPopup tooltip = null;

    public List<GalleryPhoto> photos = null;
    private SelectionListener listener = null;
    public List<PhotoSection> sections = null;

    /**
     * Selected photos in selection order; in grouped mode this order gives the numbers shown on
     * the photos.
     */
    public final ArrayList<GalleryPhoto> selectedPhotos = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Set true as soon as a reload starts; toggleItem ignores taps until then.
     */
    public boolean loaded = false;
    /**
     * Token source of the latest reload; cancelling it stops the earlier grouping from installing
     * its sections.
     */
    public CancellationTokenSource loadTask = null;


    private int mode = Mode.ALL_PHOTOS;
    private long modeId = 0;

    /**
     * True for the all-photos list and false for an album, as set by switchSource; it decides how
     * updateCheckedIndexes numbers the selection.
     */
    boolean grouped = true;

    /**
     * Returns the PhotoSection at that position, or null past the end.
     */
    @Override
    public Object getItem(final int position) {
        return getSection(position);
    }

    /**
     * Upper bound on selectedPaths.size() checked by isSelectionFull.
     */
    private int maxSelect;

    /**
     * selectedPaths is the caller's own list and is changed in place, so the caller sees every
     * selection change.
     */
    public PhotoGalleryAdapter(final Context context,
                                     final SelectionListener listener, ArrayList<String> selectedPaths, int maxSelect) {

        this.context = context;
        this.listener = listener;
        this.maxSelect = maxSelect;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Insertion order keeps headers in photo order. The map is filled on the UI thread once
        // grouping finishes and read in getView on the UI thread.
        groupedPhotos = Collections
                .synchronizedMap(new LinkedHashMap<CharSequence, List<GalleryPhoto>>());

        this.selectedPaths = selectedPaths;
    }

    /**
     * Stores the mode and asks PhotoManager to load the matching photos through applyMode.
     */
    public void setMode(int mode, long modeId) {
        this.mode = mode;
        this.modeId = modeId;
        applyMode();
    }
    /**
     * Group key to that group's photos, read by getView to decide whether a header shows as
     * checked.
     */
    public Map<CharSequence, List<GalleryPhoto>> groupedPhotos;
    /**
     * Runs on the UI thread. photos must already be set, because the background task reads it
     * straight away.
     */
    private void reloadPhotos() {
        loaded = true;
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = new CancellationTokenSource();
        // A fresh map for each reload, filled only by the background task and copied into
        // groupedPhotos after it succeeds.
        final Map<CharSequence, List<GalleryPhoto>> newGroups = new LinkedHashMap<>();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                final List<GalleryPhoto> allPhotos = photos;

                final List<PhotoSection> newSections = new ArrayList<>();

                // Group the photos, then emit a header section followed by rows of three photos
                List<GalleryPhoto> list = null;
                // A photo whose group is already a key is appended to list, which is the list
                // created for the most recent new group.
                for (int i = 0; i < allPhotos.size(); i++) {
                    GalleryPhoto photo = allPhotos.get(i);

                    if (newGroups.containsKey(photo.group)) {
                        list.add(allPhotos.get(i));
                    } else {

                        list = new ArrayList<>();

                        list.add(photo);
                        newGroups.put(photo.group,
                                list);
                    }

                }
                int i;
                // Each group yields one header section with name, group, date and count taken from
                // its first photo, then one row section per three photos.
                for (Map.Entry<CharSequence, List<GalleryPhoto>> entry : newGroups
                         .entrySet()) {
                    final CharSequence key = entry.getKey();
                    final List<GalleryPhoto> value = entry
                            .getValue();
                    final PhotoSection section = new PhotoSection();
                    section.name = key.toString();
                    if (value.size() > 0 && value.get(0) != null) {
                        section.group = value.get(0).group;
                        section.date = value.get(0).date;
                    }
                    section.count = value.size();
                    newSections.add(section);
                    // With 7 photos the rows hold subList(0,3), subList(3,6) and subList(6,7), so
                    // the group adds four entries in total: one header and three rows.
                    for (i = 0; i < value.size(); i += 3) {
                        final PhotoSection child = new PhotoSection();
                        child.key = key;
                        child.photos = value.subList(i,
                                Math.min(value.size(), i + 3));
                        newSections.add(child);
                    }
                }

                return newSections;
            }

        }, loadTask.getToken()).onSuccess(new bolts.Continuation<Object, Object>() {
            @Override
            public Object then(final Task<Object> task) throws Exception {
                // Runs on the UI thread executor and is skipped if the token was cancelled, so
                // only the newest reload changes the adapter state.
                if (!task.isCancelled() && !task.isFaulted()) {
                    sections = (List<PhotoSection>) task.getResult();
                    groupedPhotos.clear();
                    groupedPhotos.putAll(newGroups);
                    // refreshSelected swaps in the new photo objects for paths that were already
                    // selected and marks those photos as selected.
                    for (GalleryPhoto photo : photos) {
                        photo.selected = refreshSelected(photo);
                    }

                    notifyDataSetChanged();

                    // Restore the selection from the selected paths
                    selectedPhotos.clear();
                    String uri;
                    // Numbers follow the order of selectedPaths starting at 1. A path with no
                    // matching photo still uses up a number.
                    int index = 1;
                    final Iterator<String> pathIterator = selectedPaths
                            .iterator();
                    while (pathIterator.hasNext()) {
                        uri = pathIterator.next();
                        if (uri != null) {
                            Iterator<GalleryPhoto> photoIterator = photos
                                    .iterator();
                            while (photoIterator.hasNext()) {
                                final GalleryPhoto item = photoIterator
                                        .next();
                                if (uri.equals(item.path)) {
                                    item.selected = true;
                                    selectedPhotos.add(item);
                                    item.index = index;
                                    break;
                                }
                            }
                            index++;
                        }
                    }

                    notifyDataSetChanged();

                    // onEmptyChanged gets true when grouping produced no sections at all.
                    if (listener != null) {
                        listener.onDataLoaded();
                        listener.onEmptyChanged(sections == null
                                || sections.size() == 0);
                    }

                }
                return true;
            }
        }, Task.UI_THREAD_EXECUTOR, loadTask.getToken());

    }


    /**
     * Events for the mode that is not active are ignored, so a load of the other list does not
     * replace the grid.
     */
    @Override
    public void switchSource(final int event) {
        if (event == PhotoManager.ManagerEvent.ALBUM_PHOTOS
                && mode == Mode.ALBUM) {
            photos = PhotoManager.getInstance().albumPhotos;
            grouped = false;
            reloadPhotos();
        } else if (event == PhotoManager.ManagerEvent.ALL_PHOTOS
                && mode == Mode.ALL_PHOTOS) {
            photos = PhotoManager.getInstance().allPhotos;
            grouped = true;
            reloadPhotos();
        }
    }

    private ArrayList<String> selectedPaths;

    /**
     * Full means selectedPaths.size() >= maxSelect. For example, with maxSelect 9 and 9 paths,
     * adding is refused and, if asked, a toast shows the limit of 9.
     */
    private boolean isSelectionFull(final boolean showToast) {
        final boolean result = (selectedPaths.size() >= maxSelect);
        if (result && showToast) {
            String string = String.format(
                    context.getString(R.string.max_select_counts),
                    maxSelect);
            Toast.makeText(context, string,
                    Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Applies checked to every row section whose key matches the header's name, so all of the
     * group's photos change together.
     */
    @Override
    public void setSectionChecked(final PhotoSection section, final boolean checked) {
        // Cleared after the first time the limit is hit, so a single check shows the limit toast
        // at most once.
        boolean alert = true;
        for (int i = 0; i < sections.size(); i++) {
            final CharSequence key = sections.get(i).key;

            if (key != null && key.toString().equals(section.name)) {

                final List<GalleryPhoto> value = sections
                        .get(i).photos;
                if (value != null) {
                    for (final GalleryPhoto item : value) {
                        if (checked) {
                            // When the limit is reached the rest of this row is skipped, and each
                            // later row stops at its first photo for the same reason. Photos added
                            // before the limit stay selected.
                            if (isSelectionFull(alert)) {
                                alert = false;
                                break;
                            }
                            if (!selectedPhotos.contains(item)) {
                                selectedPhotos.add(item);
                            }
                            if (!selectedPaths.contains(item.path)) {
                                selectedPaths.add(item.path);
                            }
                        } else {
                            selectedPhotos.remove(item);
                            if (selectedPaths.contains(item.path)) {
                                selectedPaths.remove(item.path);
                            }
                        }
                        item.selected = checked;
                    }
                } else {
                    // A matching row with no photos ends the call before indexes are renumbered,
                    // the listener is told and the grid is redrawn.
                    return;
                }
            }
        }
        updateCheckedIndexes();
        listener.onSelectionChanged();

        notifyDataSetChanged();
    }

    /**
     * Gives each selected photo its 1-based selection number and refreshes any bound view so the
     * badge updates.
     */
    private void updateCheckedIndexes() {

        if (grouped) {
            int index = 1;
            Iterator<GalleryPhoto> it = selectedPhotos.iterator();
            GalleryPhoto photo;
            CommonSelectablePhotoView view;
            while (it.hasNext()) {
                photo = it.next();
                photo.index = index;
                view = (CommonSelectablePhotoView) photo.view;
                if (view != null) {
                    view.refreshIndex();
                }
                index++;
            }
        } else {

            // For an album, numbers follow selectedPaths and each path is looked up in photos.
            // With paths a, b, c where b is not in the album, a gets 1 and c gets 3.
            GalleryPhoto photoItem;
            int i = 1;
            final Iterator<String> it = selectedPaths
                    .iterator();
            String key;
            CommonSelectablePhotoView view;
            while (it.hasNext()) {

                key = it.next();
                Iterator<GalleryPhoto> photoIterator = photos
                        .iterator();
                while (photoIterator.hasNext()) {
                    photoItem = photoIterator.next();
                    if (photoItem != null && key != null) {
                        if (photoItem.path != null
                                && key.equals(photoItem.path)) {
                            photoItem.index = i;

                            view = (CommonSelectablePhotoView) photoItem.view;
                            if (view != null) {
                                view.refreshIndex();
                            }
                            break;
                        }
                    }
                }
                i++;

            }

        }
    }

    /**
     * Flips one photo's selection. Deselecting always works, while selecting respects the limit
     * and may show the first-select guide.
     */
    @Override
    public void toggleItem(final GalleryPhoto item) {

        if (loaded) {
            final boolean checked = item.selected;
            if (checked) {
                selectedPhotos.remove(item);
                if (selectedPaths.contains(item.path)) {
                    selectedPaths.remove(item.path);
                }
                item.selected = !checked;
                updateCheckedIndexes();
            } else {
                if (!isSelectionFull(true)) {
                    selectedPhotos.add(item);
                    if (!selectedPaths.contains(item.path)) {
                        selectedPaths.add(item.path);
                    }
                    item.selected = !checked;
                    updateCheckedIndexes();

                    CommonSelectablePhotoView view = (CommonSelectablePhotoView) item.view;
                    if (view != null) {
                        View checkView = view.getCheckView();
                        // The guide appears only for the very first selected path and only while
                        // the stored flag is unset.
                        if (!isGuideShown()) {
                            if (selectedPaths.size() == 1) {
                                showGuide(checkView);
                            }

                        }
                    }

                }
            }

            listener.onSelectionChanged();

            if (item != null) {
                item.view = null;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Same as toggleItem's update with an explicit target state, but it runs even before loading
     * starts.
     */
    @Override
    public void setItemChecked(final GalleryPhoto item, boolean checked) {

        if (checked) {
            if (!isSelectionFull(true)) {
                selectedPhotos.add(item);
                if (!selectedPaths.contains(item.path)) {
                    selectedPaths.add(item.path);
                }
                item.selected = checked;
                updateCheckedIndexes();

                CommonSelectablePhotoView view = (CommonSelectablePhotoView) item.view;
                if (view != null) {
                    View checkView = view.getCheckView();
                    if (!isGuideShown()) {
                        if (selectedPaths.size() == 1) {
                            showGuide(checkView);
                        }

                    }
                }

            }
        } else {

            selectedPhotos.remove(item);
            if (selectedPaths.contains(item.path)) {
                selectedPaths.remove(item.path);
            }
            item.selected = checked;
            updateCheckedIndexes();
        }
        listener.onSelectionChanged();

        if (item != null) {
            item.view = null;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    /**
     * Returns null for an index at or beyond getCount(), which makes getItemViewType treat it as a
     * row.
     */
    private PhotoSection getSection(final int index) {
        return index < getCount() ? sections.get(index) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * One row layout serves both kinds of entry: type 0 binds a header and type 1 binds up to
     * three photos.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final int type = getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.snippet_common_photo_row_view, parent, false);
            convertView.setTag(type);
        }
        ((CommonPhotoRowView) convertView).setOnClickListener(null);
        final PhotoSection section = getSection(position);
        if (type == 0) {
            final CharSequence key = section.name;
            boolean check = false;
            if (groupedPhotos != null
                    && key != null
                    && groupedPhotos.get(key.toString()) != null) {

                final ArrayList<GalleryPhoto> allItems = new ArrayList<>(
                        groupedPhotos.get(key.toString()));

                // The header is checked only when every photo of its group is in selectedPhotos.
                check = this.selectedPhotos.containsAll(allItems);

            }
            section.checked = check;

            ((CommonPhotoRowView) convertView)
                    .bindHeader(section, this);

        } else {
            ((CommonPhotoRowView) convertView).bindPhotos(
                    section, this.loaded, this, this);
        }

        return convertView;
    }

    /**
     * Headers are the only sections with a name, so a non-null name means type 0.
     */
    @Override
    public int getItemViewType(final int position) {
        final PhotoSection section = getSection(position);

        return section != null && section.name != null ? 0 : 1;
    }

    /**
     * Reads the flag that showGuide writes, in the private preferences file (mode 0).
     */
    private boolean isGuideShown() {
        return context.getSharedPreferences("selectphotospguide", 0)
                .getBoolean("selectphoto_show", false);
    }

    /**
     * Does nothing if a tooltip already exists or the anchor is not visible. Otherwise it stores
     * the flag before showing the tooltip, so later selections skip the guide.
     */
    private void showGuide(View anchor) {
        if (tooltip == null) {
            if (anchor.getVisibility() == View.VISIBLE) {
                final SharedPreferences preferences = context
                        .getSharedPreferences("selectphotospguide", 0);
                preferences.edit().putBoolean("selectphoto_show", true)
                        .apply();

                TipPopup.Builder builder = new TipPopup.Builder(context);
                builder.anchorView = anchor;
                builder.backgroundColor = Color.rgb(135, 118, 255);
                builder.textColor = Color.WHITE;
                builder.text = RateUsStrings
                        .getString(R.string.moment_first_select_photo);
                builder.gravity = Gravity.BOTTOM;

                builder.arrowEnabled = true;
                builder.dismissOnTouch = true;

                tooltip = builder.build();
                tooltip.show();


            }
        }
    }


    /**
     * Matches by path, not by identity. Returning right after the swap stops the loop before it
     * reads the changed list again.
     */
    private boolean refreshSelected(GalleryPhoto newItem) {

        for (GalleryPhoto photo : selectedPhotos) {
            if (photo.path.equals(newItem.path)) {

                selectedPhotos.remove(photo);
                selectedPhotos.add(newItem);
                return true;
            }
        }
        return false;
    }

    /**
     * All-photos mode loads with album id -1; album mode passes modeId.
     */
    public void applyMode() {
        if (mode == Mode.ALL_PHOTOS) {
            PhotoManager.getInstance().load(PhotoManager.ManagerEvent.ALL_PHOTOS, -1L);
        } else {
            PhotoManager.getInstance().load(PhotoManager.ManagerEvent.ALBUM_PHOTOS, modeId);
        }
    }

    /**
     * Callbacks from the adapter to its host, fired after a reload finishes and after every
     * selection change.
     */
    public interface SelectionListener {
        void onSelectionChanged();

        void onEmptyChanged(boolean empty);

        void onDataLoaded();
    }

    /**
     * Integer codes accepted by setMode.
     */
    public static final class Mode {
        public static final int ALL_PHOTOS = 1;
        public static final int ALBUM = 2;
        private static final int[] VALUES = {ALL_PHOTOS, ALBUM};

        protected Mode() {
        }
    }

}
