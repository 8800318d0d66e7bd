/*
 * Connects BlendActivity's two view fields to the layout. bind looks each id up in the source and
 * casts it to the field's type, and unbind clears both fields.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

/**
 * Binds the blend page's adjust and blend views by id.
 */
public class BlendActivity$$ViewBinder<T extends BlendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view's type
    // doesn't match the field; the field name goes into the message.
    view = finder.findRequiredView(source, R.id.adjustImageView, "field 'adjustImageView'");
    target.adjustImageView = finder.castView(view, R.id.adjustImageView, "field 'adjustImageView'");
    view = finder.findRequiredView(source, R.id.blendView, "field 'blendView'");
    target.blendView = finder.castView(view, R.id.blendView, "field 'blendView'");
  }

  @Override public void unbind(T target) {
    target.adjustImageView = null;
    target.blendView = null;
  }
}
