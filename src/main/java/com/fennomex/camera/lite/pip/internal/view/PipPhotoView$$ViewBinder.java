/*
 * Links PipPhotoView's three view fields to the layout by id, casting each to its field's type,
 * and clears them again in unbind.
 */
package com.fennomex.camera.lite.pip.internal.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class PipPhotoView$$ViewBinder<T extends PipPhotoView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source; the text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.pip_show_rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.pip_show_rootView, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.pip_show_imgBg, "field 'bgView'");
        target.bgView = finder.castView(view, R.id.pip_show_imgBg, "field 'bgView'");
        view = finder.findRequiredView(source, R.id.pip_show_imgMark, "field 'markView'");
        // castView takes its type from the field, so the view with this id must be an
        // ImageMarkView or binding throws.
        target.markView = finder.castView(view, R.id.pip_show_imgMark, "field 'markView'");
    }

    /**
     * Drops the view references so the target stops holding them.
     */
    @Override public void unbind(T target) {
        target.rootView = null;
        target.bgView = null;
        target.markView = null;
    }
}
