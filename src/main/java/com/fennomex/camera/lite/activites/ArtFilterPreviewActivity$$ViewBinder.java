package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

/**
 * Binds the views and clicks declared by the annotations in ArtFilterPreviewActivity. findRequiredView throws if an
 * id is missing from the layout.
 */
public class ArtFilterPreviewActivity$$ViewBinder<T extends ArtFilterPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.artFilterShowView = finder.castView(finder.findRequiredView(source, R.id.art_filter_show_view, "field 'artFilterShowView'"), R.id.art_filter_show_view, "field 'artFilterShowView'");
    target.artFilterListView = finder.castView(finder.findRequiredView(source, R.id.filter_list_view, "field 'artFilterListView'"), R.id.filter_list_view, "field 'artFilterListView'");
  }

  @Override
  public void unbind(T target) {
    target.artFilterShowView = null;
    target.artFilterListView = null;
  }
}
