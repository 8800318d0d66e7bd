/*
 * Binding stores the photo, sets photo.view to this cell, starts a Glide load of the file into the
 * thumbnail and draws the badge from photo.selected and photo.index. Both click handlers only
 * report to the SelectListener. The badge changes only when refreshIndex runs again.
 */
package com.fennomex.camera.lite.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;

import java.io.File;

/**
 * A grid cell: the thumbnail and a check badge that shows the selection number. Tapping the cell
 * toggles the photo; tapping the badge sets it to the opposite state.
 */
public class CommonSelectablePhotoView extends FrameLayout {

    public interface SelectListener {
        void toggleItem(GalleryPhoto photo);

        void setItemChecked(GalleryPhoto photo, boolean checked);
    }

    private ImageView thumb;
    private TextView check;
    private GalleryPhoto photo;

    public CommonSelectablePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumb = (ImageView) findViewById(R.id.photo_thumb);
        check = (TextView) findViewById(R.id.photo_check);
    }

    void bind(final GalleryPhoto photo, boolean enabled, final SelectListener listener) {
        this.photo = photo;
        // photo.view always points to the cell that last bound this photo, which gives holders of
        // the photo a way to call refreshIndex on it.
        photo.view = this;
        // Glide loads from the file path, center-cropped, and shows the placeholder until the
        // image is ready.
        Glide.with(getContext()).load(new File(photo.path)).centerCrop().placeholder(R.drawable.image_background).into(thumb);
        refreshIndex();
        setEnabled(enabled);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleItem(photo);
            }
        });
        check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setItemChecked(photo, !photo.selected);
            }
        });
    }

    public View getCheckView() {
        return check;
    }

    public void refreshIndex() {
        check.setSelected(photo.selected);
        // An unselected photo shows an empty badge. A selected photo shows its index, so index 2
        // shows "2".
        check.setText(photo.selected ? String.valueOf(photo.index) : "");
    }
}
