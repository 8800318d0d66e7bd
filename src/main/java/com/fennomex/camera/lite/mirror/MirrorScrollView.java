/*
 * Builds the strip of mirror-style thumbnails. setup renders each thumbnail once, using its own
 * MirrorDrawer and a new bitmap from the given photo. A click on a thumbnail reports its style to
 * the listener. The bar and its menu listener are handed to EditMenuListener.bind.
 */
package com.fennomex.camera.lite.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;

/**
 * Control bar of the mirror page: close, one thumbnail per mirror style, and OK.
 */
public class MirrorScrollView extends LinearLayout {

    public interface MirrorScrollViewListener {
        void onMirrorStyleSelected(MirrorStyle style);
    }

    public MirrorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditViewLevel2Listener(EditMenuListener listener) {
        EditMenuListener.bind(this, listener);
    }

    public void setup(Bitmap bitmap, final MirrorScrollViewListener listener) {
        LinearLayout list = findViewById(R.id.mirror_style_list);
        // Clearing first means a second setup call replaces the thumbnails instead of adding more.
        list.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.edit_thumb_size);
        for (final MirrorStyle style : MirrorStyle.values()) {
            MirrorDrawer drawer = new MirrorDrawer();
            drawer.bitmap = bitmap;
            drawer.style = style;
            drawer.setSize(size);
            // The drawer's offsets are left at zero, so each thumbnail shows the centred square of
            // the photo.
            Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawer.draw(new Canvas(thumb));
            ImageView button = new ImageView(getContext());
            button.setImageBitmap(thumb);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMirrorStyleSelected(style);
                }
            });
            // Each button is given the same square size as its thumbnail bitmap.
            list.addView(button, size, size);
        }
    }
}
