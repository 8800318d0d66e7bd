/*
 * Lets the user pick photos from the device gallery and returns their paths to the caller.
 * createIntent packs the starting path list, and onCreate attaches PhotoGalleryAdapter to the list
 * view and reads the folders from PhotoManager. The spinner opens a popup of folders built from
 * photoItems, and folderItemListener switches the adapter between all photos and one album.
 * Selection callbacks keep the done button's state and count in step with selectedPaths, and the
 * done button hands that list back with RESULT_OK. onPause and onResume unregister and re-register
 * the PhotoManager listeners, while onDestroy empties the adapter's grouped data.
 */
package com.fennomex.camera.lite.gallery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.gallery.adapter.PhotoGalleryAdapter;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.gallery.data.PhotoItem;
import com.fennomex.camera.lite.gallery.data.PhotoManager;
import com.fennomex.camera.lite.util.ClickThrottle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectPhotoActivity extends BaseActivity implements PhotoGalleryAdapter.SelectionListener, PhotoManager.PhotoManagerListener {

    @Bind(R.id.selection_list_view)
    ListView mSelectionListView;
    PhotoGalleryAdapter photoAdapter = null;
    @Bind(R.id.no_photo_gallery_layout)
    View mNo_photo_layout;
    @Bind(R.id.spinner_layout)
    View mSpinner_yaout;
    @Bind(R.id.spinner)
    TextView mSpinner;

    @Bind(R.id.select_toolbar)
    ImageView mToolbar;

    @Bind(R.id.done)
    TextView mDone;
    /**
     * spinnerItems and spinnerPhotos are parallel lists: index i of each describes the same popup
     * row, and folderItemListener reads both at the clicked position.
     */
    List<Map<String, String>> spinnerItems = null;
    private PhotoItem allPhotos = new PhotoItem();
    List<PhotoItem> spinnerPhotos = new ArrayList<>();
    private ArrayList<String> selectedPaths;
    /**
     * Starts at allPhotos; onSpinnerClick compares its id with each folder's id to keep the
     * current folder out of the popup.
     */
    private PhotoItem selectedFolder = allPhotos;
    private SimpleAdapter spinnerAdapter;
    private PopupWindow spinnerPopup = null;
    private ListView spinnerList = null;
    List<PhotoItem> photoItems;
    /**
     * The selection limit passed to PhotoGalleryAdapter; it is 9 when the intent has no MAXCOUNT.
     */
    int maxCount;

    /**
     * The limit is always 9 here; imagePathList becomes the starting selection, and onCreate
     * substitutes an empty list if it is null.
     */
    public static Intent createIntent(Context context, ArrayList<String> imagePathList) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra("MAXCOUNT", 9);
        intent.putStringArrayListExtra("IMAGEPATHLIST", imagePathList);

        return intent;
    }

    /**
     * Rebuilds the folder popup from photoItems each time it opens. Rows come in this order: all
     * photos, the Camera folder, the Instagram folder, then the other folders sorted by name
     * ignoring case, with the folder currently shown left out. For example, with folders Camera,
     * Download and Screenshots while Download is shown, the rows are all photos, Camera,
     * Screenshots.
     */
    @OnClick(R.id.spinner)
    public void onSpinnerClick() {
        String defaultName;
        String defaultSpinner;
        defaultSpinner = mSpinner.getText().toString();
        defaultName = "Camera";
        spinnerItems = new ArrayList<>();
        spinnerPhotos.clear();
        String selectedName = mSpinner.getText().toString();
        boolean cameraFound = false;
        boolean instaGramFound = false;
        String inst = "Instagram";
        PhotoItem allItem = null;
        PhotoItem camItem = null;
        // The all photos row is offered only when the spinner does not already show it.
        if (!getString(R.string.all_photos).equalsIgnoreCase(selectedName)) {
            Map<String, String> item = new HashMap<>();
            item.put("name", getString(R.string.all_photos));
            spinnerItems.add(item);
            spinnerPhotos.add(allPhotos);
        }
        // If several folders are named Camera or Instagram, ignoring case, the last one found
        // wins, and its own spelling becomes the row label.
        for (PhotoItem i : photoItems) {
            String name = i.name;
            if ((name != null) && name.equalsIgnoreCase("Camera")) {
                cameraFound = true;
                defaultName = name;
                camItem = i;
            }
            if ((name != null) && name.equalsIgnoreCase("Instagram")) {
                instaGramFound = true;
                inst = name;
                allItem = i;
            }
        }
        if (cameraFound) {
            if (!defaultSpinner.equalsIgnoreCase(defaultName)) {
                Map<String, String> item = new HashMap<>();
                item.put("name", defaultName);
                spinnerItems.add(item);
                spinnerPhotos.add(camItem);
            }
        }

        if (instaGramFound) {
            if (!defaultSpinner.equalsIgnoreCase(inst)) {
                Map<String, String> item = new HashMap<>();
                item.put("name", inst);
                spinnerItems.add(item);
                spinnerPhotos.add(allItem);
            }
        }
        // Sorts photoItems in place; a folder with no name compares equal to every other folder.
        Collections.sort(photoItems, new Comparator<PhotoItem>() {
            @Override
            public int compare(PhotoItem o1, PhotoItem o2) {
                if (o1.name == null || o2.name == null) {
                    return 0;
                }
                return o1.name.compareToIgnoreCase(o2.name);
            }
        });
        for (PhotoItem item : photoItems) {
            // The folder currently shown is not offered again
            if (selectedName.equalsIgnoreCase(item.name) && selectedFolder.id == item.id) {
                continue;
            }
            // Camera and Instagram were already placed near the top, so they are skipped here to
            // keep them from appearing twice.
            if (!"Camera".equalsIgnoreCase(item.name) && !"Instagram".equalsIgnoreCase(item.name)) {
                Map<String, String> spinnerItem = new HashMap<>();
                spinnerItem.put("name", item.name);
                spinnerItems.add(spinnerItem);
                spinnerPhotos.add(item);
            }
        }
        // The popup and its list view are inflated once and reused; only the adapter is rebuilt on
        // each open.
        if (spinnerPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_memu_list, null);
            spinnerList = (ListView) view.findViewById(R.id.list_view_spinner);
            spinnerPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        spinnerAdapter = new SimpleAdapter(this, spinnerItems, R.layout.popup_memu_list_item, new String[]{"name"}, new int[]{R.id.spniner_name});
        spinnerList.setAdapter(spinnerAdapter);
        spinnerList.setOnItemClickListener(folderItemListener);
        spinnerPopup.setFocusable(true);
        spinnerPopup.setOutsideTouchable(true);
        // The background drawable, together with outside touchability, lets a tap outside the
        // popup dismiss it.
        spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // This x offset centres the popup under the spinner: minus half the popup width plus half
        // the spinner width. A 200px popup under a 120px spinner gives -100 + 60 = -40, which
        // shifts it 40px left.
        int popupWidth = -(int) getResources().getDimension(R.dimen.dimen_popup_width) / 2 + mSpinner.getWidth() / 2 * 1;
        spinnerPopup.showAsDropDown(mSpinner, popupWidth, 0);
    }

    /**
     * Replaces photoItems with PhotoManager's folder list; the popup uses the new list the next
     * time it opens.
     */
    private void loadPhotos() {
        photoItems = PhotoManager.getInstance().getFolders();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectedPaths = intent.getStringArrayListExtra("IMAGEPATHLIST");
            maxCount = intent.getIntExtra("MAXCOUNT", 9);
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
        }
        // The adapter is given the selectedPaths list itself, along with maxCount.
        photoAdapter = new PhotoGalleryAdapter(this, this, selectedPaths, maxCount);
        mSelectionListView.setAdapter(photoAdapter);
        mToolbar.setOnClickListener(toolbarListener);

        loadPhotos();
        // The done button starts dimmed and inert; updateDoneButton then enables it if the caller
        // already supplied paths.
        mDone.setAlpha(0.3f);
        mDone.setOnClickListener(null);
        updateDoneButton();
        // allPhotos backs the all photos row. folderItemListener recognises it by this type 273
        // together with the row label, and its id -1 is what selectedFolder holds until another
        // folder is picked.
        allPhotos.type = 273;
        allPhotos.name = getString(R.string.all_photos);
        allPhotos.id = -1;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the callback from each loaded photo and cancels any pending load task while the
        // activity is paused.
        if (photoAdapter != null) {
            PhotoGalleryAdapter adapter = photoAdapter;
            if (adapter.photos != null && adapter.photos.size() > 0) {
                Iterator<GalleryPhoto> iterator = adapter.photos.iterator();
                while (iterator.hasNext()) {
                    iterator.next().callback = null;
                }
            }
            if (adapter.loadTask != null) {
                if (!adapter.loadTask.isCancellationRequested()) {
                    adapter.loadTask.cancel();
                }
                adapter.loadTask = null;
            }
        }
        PhotoManager.getInstance().unregisterListener("SelectPhotoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any popup that was left open before the pause.
        if (null != spinnerPopup) {
            spinnerPopup.dismiss();
        }
        PhotoManager.getInstance().registerListener("SelectPhotoActivity", this);
        // Reloads the folders, registers the adapter under its own key and then calls applyMode on
        // it.
        if (photoAdapter != null) {
            loadPhotos();
            PhotoGalleryAdapter adapter = photoAdapter;
            PhotoManager.getInstance().registerListener("SelectPhotoAdapter", adapter);
            adapter.applyMode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // While ClickThrottle refuses the click, the back press is ignored and the activity stays
        // open.
        if (ClickThrottle.isClickAllowed()) {

            if (photoAdapter != null) {
                ArrayList<GalleryPhoto> selectedPhotos = photoAdapter.selectedPhotos;
                boolean isAdapterLoaded = photoAdapter.loaded;
                // When there is a selection or the adapter reports loaded, each photo's selected
                // flag, the selection list and loaded are reset before leaving; no result is set
                // on this path.
                if ((selectedPhotos != null && selectedPhotos.size() > 0) || isAdapterLoaded) {
                    // Clear the current selection
                    PhotoGalleryAdapter adapter = photoAdapter;
                    Iterator<GalleryPhoto> iterator = adapter.selectedPhotos.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().selected = false;
                    }
                    adapter.selectedPhotos.clear();
                    adapter.loaded = false;
                    adapter.notifyDataSetChanged();
                }
            }
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the adapter, which onResume registered under its own key, and empties its
        // grouped photos and sections before dropping the reference.
        if (photoAdapter != null) {
            PhotoGalleryAdapter adapter = photoAdapter;
            PhotoManager.getInstance().unregisterListener("SelectPhotoAdapter");
            if (adapter.groupedPhotos != null) {
                adapter.groupedPhotos.clear();
            }
            adapter.groupedPhotos = null;
            if (adapter.sections != null) {
                adapter.sections.clear();
            }
            adapter.sections = null;
            photoAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the empty-gallery layout in place of the list when there are no photos, and the list
     * otherwise.
     */
    @Override
    public final void onEmptyChanged(boolean isEmpty) {
        if (isEmpty) {
            mNo_photo_layout.setVisibility(View.VISIBLE);
            mSelectionListView.setVisibility(View.GONE);
        } else {
            mNo_photo_layout.setVisibility(View.GONE);
            mSelectionListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns selectedPaths under the same IMAGEPATHLIST key that createIntent uses, so the caller
     * reads the result the way it passed the list in.
     */
    private View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("IMAGEPATHLIST", selectedPaths);
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    /**
     * Enables the done button only while at least one path is selected and dims it to 0.3 alpha
     * otherwise. The count text is refreshed only while the button is visible; with 3 paths the
     * string is formatted with 3.
     */
    private void updateDoneButton() {
        int count = selectedPaths.size();
        if (count > 0) {
            mDone.setAlpha(1.f);
            mDone.setOnClickListener(doneListener);
        } else {
            mDone.setAlpha(0.3f);
            mDone.setOnClickListener(null);
        }
        if (mDone.getVisibility() == View.VISIBLE) {
            String formatString = String.format(getString(R.string.moment_select_photo_next),  count);
            mDone.setText(formatString);
        }

    }

    /**
     * Shows the done button once a path is selected; nothing here hides it again when the
     * selection empties.
     */
    @Override
    public final void onSelectionChanged() {
        if (selectedPaths.size() > 0) {
            mDone.setVisibility(View.VISIBLE);
        }
        updateDoneButton();

    }

    @Override
    public final void onDataLoaded() {
        updateDoneButton();
    }

    /**
     * Only MEDIA_CHANGED reloads the folder list; other events are ignored.
     */
    @Override
    public final void onMediaChanged(int event) {
        if (event == PhotoManager.ManagerEvent.MEDIA_CHANGED) {
            loadPhotos();
        }
    }

    /**
     * The toolbar closes the screen without setting a result.
     */
    private View.OnClickListener toolbarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectPhotoActivity.this.finish();
        }
    };
    /**
     * Switches the grid to the chosen popup row. The all photos row is recognised by both its
     * label and type 273, so a real folder with the same label takes the ALBUM branch unless its
     * type is also 273. Every other row shows that album by the folder's id and puts the folder's
     * name on the spinner.
     */
    private AdapterView.OnItemClickListener folderItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Clicks at positions past the end of spinnerItems are ignored.
            if (spinnerItems != null && spinnerItems.size() != 0 && position < spinnerItems.size()) {
                String name = spinnerItems.get(position).get("name");
                PhotoItem item = spinnerPhotos.get(position);
                selectedFolder = item;
                if (getString(R.string.all_photos).equalsIgnoreCase(name) && item.type == 273) {
                    photoAdapter.setMode(PhotoGalleryAdapter.Mode.ALL_PHOTOS, 0);
                    mSpinner.setText(getString(R.string.all_photos));
                } else {
                    if (position >= 0 && position < spinnerPhotos.size()) {
                        PhotoItem folder = spinnerPhotos.get(position);
                        if (photoAdapter != null && folder != null) {
                            photoAdapter.setMode(PhotoGalleryAdapter.Mode.ALBUM, folder.id);
                            mSpinner.setText(folder.name);
                        }
                    }
                }
                // The popup closes after a valid pick; an out-of-range click leaves it open.
                if (null != spinnerPopup) {
                    spinnerPopup.dismiss();
                }
            }
        }
    };
}
