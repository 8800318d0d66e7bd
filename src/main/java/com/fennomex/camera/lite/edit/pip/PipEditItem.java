/*
 * Sets currentBitmap into a picture-in-picture template through a PipPhotoView and a template
 * strip. The layout is inflated once; on each entry the photo view gets currentBitmap, and the
 * strip is bound to the template list with -1 and "edit_page" and then initialised. A template
 * picked in the strip becomes the photo view's config. Apply stores the photo view's saved image
 * as currentBitmap and passes it to editListener.onEditApplied; the control row inside the layout
 * is bound to level2Listener.
 */
package com.fennomex.camera.lite.edit.pip;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.pip.internal.PipHelper;
import com.fennomex.camera.lite.pip.internal.view.PipPhotoView;
import com.fennomex.camera.lite.pip.internal.view.PipScrollView;

/**
 * PIP page: the photo is set into the chosen template over its own blurred copy; apply hands the
 * square composition on.
 */
public final class PipEditItem extends BaseEditPage implements PipScrollView.OnBeanSelectedListener {
    private View rootView;
    private PipPhotoView photoView;
    private PipScrollView listView;

    @Override
    public final void createView(ViewGroup container) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_pip, container, false);
            container.addView(rootView);
            photoView = rootView.findViewById(R.id.pip_edit_preview);
            listView = rootView.findViewById(R.id.pip_edit_list);
        }
    }

    @Override
    public final void bindListener() {
        EditMenuListener.bind(rootView.findViewById(R.id.pip_edit_control), level2Listener);
    }

    @Override
    public final void onEnter(int menuId, Bitmap bitmap) {
        photoView.setOriginalBitmap(currentBitmap);
        // The strip is rebound on every entry, and bindData runs before initView.
        listView.bindData(PipHelper.PipType.getInstance(context), this, -1, "edit_page");
        listView.initView();
    }

    @Override
    public final void onBeanSelected(PipBean bean) {
        photoView.setConfigBean(bean);
    }

    @Override
    public final void onApply() {
        // Stored before reporting, so the next visit starts from the composition.
        currentBitmap = photoView.getSaveImageBitmap();
        editListener.onEditApplied(currentBitmap);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getMenuId() {
        return 9;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_pip;
    }

    @Override
    public final int getTitleRes() {
        return R.string.pip_name;
    }
}
