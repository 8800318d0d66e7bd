package com.fennomex.camera.lite.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;

/**
 * The editor's filter strip: each entry shows the photo through its filter.
 */
public class FilterListEditView extends FilterListView {
    private Bitmap baseBitmap;

    public FilterListEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilterType(int type) {
        super.setFilterType(type);
        loadFilters();
    }

    /** Shows or hides the close and OK buttons. */
    public void setEditControlContainer(boolean shown) {
        int visibility = shown ? VISIBLE : GONE;
        findViewById(R.id.edit_control_close).setVisibility(visibility);
        findViewById(R.id.edit_control_ok).setVisibility(visibility);
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setEditViewLevel2Listener(EditMenuListener listener) {
        EditMenuListener.bind(this, listener);
    }

    public void setBaseBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    /** Renders each filter on a small copy of the base bitmap above its name. */
    public void updateThumbnails() {
        int size = getResources().getDimensionPixelSize(R.dimen.edit_thumb_size);
        Bitmap thumb = Bitmap.createScaledBitmap(baseBitmap, size, size, true);
        for (int i = 0; i < filterItems.size(); i++) {
            Bitmap filtered = FilterHelper.createRenderer(getContext(), filterItems.get(i).filter).apply(thumb);
            ((TextView) itemsView.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), filtered), null, null);
        }
    }

    /** Back to the original, telling no one. */
    public void resetSelection() {
        mark(FilterHelper.ORIGINAL);
    }
}
