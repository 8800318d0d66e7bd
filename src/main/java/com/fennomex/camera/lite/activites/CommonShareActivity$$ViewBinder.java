/*
 * Binds CommonShareActivity's views and click handlers for ButterKnife. bind finds each view by id
 * in the source, stores five of them in the activity's fields and attaches debounced click
 * listeners that call onDelete, onShareToMoment and goHome, while unbind clears the same five
 * fields.
 */
package com.fennomex.camera.lite.activites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class CommonShareActivity$$ViewBinder<T extends CommonShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // each of these views must exist; the delete view serves as both a field and a click source.
    view = finder.findRequiredView(source, R.id.imageDelete, "field 'mDeleteBtn' and method 'onDelete'");
    target.mDeleteBtn = finder.castView(view, R.id.imageDelete, "field 'mDeleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDelete();
      }
    });
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.imageView, "field 'mImageView'"), R.id.imageView, "field 'mImageView'");
    target.mMomentContainer = finder.castView(finder.findRequiredView(source, R.id.share_moment_container, "field 'mMomentContainer'"), R.id.share_moment_container, "field 'mMomentContainer'");
    target.mInputView = finder.castView(finder.findRequiredView(source, R.id.sahre_moment_input, "field 'mInputView'"), R.id.sahre_moment_input, "field 'mInputView'");
    target.mShareRecyclerView = finder.castView(finder.findRequiredView(source, R.id.share_app_recycler_view, "field 'mShareRecyclerView'"), R.id.share_app_recycler_view, "field 'mShareRecyclerView'");
    view = finder.findRequiredView(source, R.id.share_moment_btn, "method 'onShareToMoment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareToMoment();
      }
    });
    view = finder.findRequiredView(source, R.id.imgShareHome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // goHome receives the tapped view, which is never null here, so the click is logged as a
        // home action rather than a back.
        target.goHome(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.mDeleteBtn = null;
    target.mImageView = null;
    target.mMomentContainer = null;
    target.mInputView = null;
    target.mShareRecyclerView = null;
  }
}
