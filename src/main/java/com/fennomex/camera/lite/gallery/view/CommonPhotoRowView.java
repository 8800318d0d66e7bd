/*
 * A reused grid row whose layout holds both a header part and a three-cell photo part. Each bind
 * call shows one part and hides the other, so a recycled row can switch roles. Its views are
 * looked up once in onFinishInflate, which must run before any bind.
 */
package com.fennomex.camera.lite.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.gallery.data.PhotoSection;

/**
 * A row of the photo grid, shown either as a group header (date and a check for the whole group)
 * or as up to three photo cells.
 */
public class CommonPhotoRowView extends LinearLayout {

    public interface RowListener {
        void setSectionChecked(PhotoSection section, boolean checked);
    }

    private View header;
    private TextView headerTitle;
    private CheckBox headerCheck;
    private View photos;
    /**
     * Fixed at three cells, so a section with more than three photos shows only its first three.
     */
    private final CommonSelectablePhotoView[] cells = new CommonSelectablePhotoView[3];

    public CommonPhotoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.row_header);
        headerTitle = (TextView) findViewById(R.id.row_header_title);
        headerCheck = (CheckBox) findViewById(R.id.row_header_check);
        photos = findViewById(R.id.row_photos);
        cells[0] = (CommonSelectablePhotoView) findViewById(R.id.row_photo_1);
        cells[1] = (CommonSelectablePhotoView) findViewById(R.id.row_photo_2);
        cells[2] = (CommonSelectablePhotoView) findViewById(R.id.row_photo_3);
    }

    /**
     * This method never writes section.checked. When the box is clicked, the listener receives the
     * opposite of section.checked as read at that moment.
     */
    public void bindHeader(final PhotoSection section, final RowListener listener) {
        header.setVisibility(VISIBLE);
        photos.setVisibility(GONE);
        headerTitle.setText(section.name);
        headerCheck.setChecked(section.checked);
        headerCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setSectionChecked(section, !section.checked);
            }
        });
    }

    /**
     * loaded becomes each cell's enabled state. rowListener is not used for photo rows.
     */
    public void bindPhotos(PhotoSection section, boolean loaded, RowListener rowListener,
                           CommonSelectablePhotoView.SelectListener selectListener) {
        header.setVisibility(GONE);
        photos.setVisibility(VISIBLE);
        // Cells beyond the section's photo count go INVISIBLE rather than GONE, so they keep their
        // space and a short row lines up with full ones. For example, two photos show cells 0 and
        // 1 and hide cell 2.
        for (int i = 0; i < cells.length; i++) {
            if (i < section.photos.size()) {
                cells[i].setVisibility(VISIBLE);
                cells[i].bind(section.photos.get(i), loaded, selectListener);
            } else {
                cells[i].setVisibility(INVISIBLE);
            }
        }
    }
}
