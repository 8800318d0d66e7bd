package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.gallery.view.SelectPhotoActivity;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.BitmapSaver;

import org.njord.credit.CreditConfig;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The collage screen: it opens the photo picker, lays the chosen photos out in their order as an
 * even grid in one image, and saves that image as the editor saves its photos. Leaving the picker
 * without a choice closes the screen.
 */
public class CollageActivity extends BaseActivity {
    private static final int REQUEST_PHOTOS = 1;

    private ImageView collageView;
    private View saveButton;
    private ArrayList<String> paths;
    private Bitmap collage;

    public static Intent createIntent(Context context, boolean fromHome) {
        Intent intent = new Intent(context, CollageActivity.class);
        intent.putExtra("isFromHome", fromHome);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        collageView = findViewById(R.id.collage_image);
        saveButton = findViewById(R.id.collage_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // After a restart the picker's result, or the photos already chosen, come back here.
        if (savedInstanceState == null) {
            startActivityForResult(SelectPhotoActivity.createIntent(this, null), REQUEST_PHOTOS);
        } else if (savedInstanceState.getStringArrayList("paths") != null) {
            layOut(savedInstanceState.getStringArrayList("paths"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("paths", paths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTOS) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        layOut(data.getStringArrayListExtra("IMAGEPATHLIST"));
    }

    private void layOut(final ArrayList<String> photos) {
        paths = photos;
        final int width = getResources().getDisplayMetrics().widthPixels;
        Task.callInBackground(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return drawGrid(photos, width);
            }
        }).onSuccess(new Continuation<Bitmap, Object>() {
            @Override
            public Object then(Task<Bitmap> task) throws Exception {
                collage = task.getResult();
                collageView.setImageBitmap(collage);
                saveButton.setEnabled(true);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The photos in order, row by row, each centre-cropped into a square cell of a grid about as
     * many columns wide as it is rows high (3 photos: 2 x 2), on white.
     */
    private static Bitmap drawGrid(List<String> photos, int width) {
        int columns = (int) Math.ceil(Math.sqrt(photos.size()));
        int rows = (photos.size() + columns - 1) / columns;
        int cell = width / columns;
        Bitmap grid = Bitmap.createBitmap(cell * columns, cell * rows, Bitmap.Config.ARGB_8888);
        grid.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(grid);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < photos.size(); i++) {
            // Twice the cell, so that the centre square of a photo up to 2:1 still fills it.
            Bitmap photo = BitmapLoader.decodeBitmap(photos.get(i), 2 * cell, 2 * cell, false);
            if (photo == null) {
                continue;
            }
            int side = Math.min(photo.getWidth(), photo.getHeight());
            int left = (photo.getWidth() - side) / 2;
            int top = (photo.getHeight() - side) / 2;
            int x = i % columns * cell;
            int y = i / columns * cell;
            canvas.drawBitmap(photo, new Rect(left, top, left + side, top + side), new Rect(x, y, x + cell, y + cell), paint);
            photo.recycle();
        }
        return grid;
    }

    /** Saves beside the first photo, as the editor saves beside its photo, then opens sharing. */
    private void save() {
        saveButton.setEnabled(false);
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return BitmapSaver.saveBitmap(CollageActivity.this, collage, paths.get(0));
            }
        }).onSuccess(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.getResult() == null) {
                    saveButton.setEnabled(true);
                    return null;
                }
                startActivity(CommonShareActivity.newIntent(CollageActivity.this, task.getResult(),
                        CommonShareActivity.ShareSource.COLLAGE));
                CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.COMPLETE_JIGSAW_PUZZLE, new CreditEvent());
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
