package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.adapter.PhotoGalleryAdapter;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.gallery.data.PhotoManager;

import java.util.ArrayList;

/**
 * Where a photo is chosen for a feature: the device's photos by day, and a tap on one is the pick.
 * The pick goes back as RESULT_OK "imgPath" to a caller that waits for a result, and opens the
 * feature that "fromType" (1 makeup, 2 art filter) or "function_type" (the home features) names.
 */
public class PhotoChooser extends BaseActivity implements PhotoGalleryAdapter.SelectionListener {
    private PhotoGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_chooser);
        adapter = new PhotoGalleryAdapter(this, this, new ArrayList<String>(), 1);
        ((ListView) findViewById(R.id.photo_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhotoManager.getInstance().registerListener(getClass().getName(), adapter);
        adapter.applyMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhotoManager.getInstance().unregisterListener(getClass().getName());
    }

    @Override
    public void onSelectionChanged() {
        if (adapter.selectedPhotos.isEmpty()) {
            return;
        }
        GalleryPhoto photo = adapter.selectedPhotos.get(0);
        // the pick is undone at once (and the adapter's guide to numbered selections closed), so
        // the list is as it was when this screen shows again
        adapter.toggleItem(photo);
        if (adapter.tooltip != null) {
            adapter.tooltip.dismiss();
        }
        onPick(photo.path);
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        findViewById(R.id.no_photo_gallery_layout).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.photo_list).setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataLoaded() {
    }

    protected void onPick(String path) {
        setResult(RESULT_OK, new Intent().putExtra("imgPath", path));
        int fromType = getIntent().getIntExtra("fromType", 0);
        int functionType = getIntent().getIntExtra("function_type", 0);
        if (fromType == 1) {
            startActivity(new Intent(this, MakeupActivity.class).putExtra("imagePath", path));
        } else if (fromType == 2 || functionType == 1016) {
            startActivity(new Intent(this, ArtFilterPreviewActivity.class).putExtra("imagePath", path)
                    .putExtra("isFromPhoto", true));
        } else if (functionType == 1017) {
            startActivity(PipActivity.newIntent(this, path, -1, false, -1));
        } else if (functionType == 1004 || functionType == 1005) {
            startActivity(new Intent(this, functionType == 1004 ? WarpActivity.class : BlendActivity.class)
                    .putExtra("ImagePath", path));
        } else if (functionType != 0) {
            EditActivity.start(this, editMenu(functionType), path);
        }
        finish();
    }

    /** The editor's menu id of a home tool: the one EditActivity logs under the tool's button name. */
    private static int editMenu(int functionType) {
        switch (functionType) {
            case 1001:
                return 5;
            case 1002:
                return 3;
            case 1003:
                return 15;
            case 1006:
                return 1;
            case 1007:
                return 11;
            case 1008:
                return 2;
            case 1009:
                return 4;
            case 1010:
                return 6;
            case 1011:
                return 13;
            case 1012:
                return 7;
            case 1013:
                return 8;
            case 1014:
                return 12;
            case 1015:
                return 14;
            default:
                return -1;
        }
    }
}
