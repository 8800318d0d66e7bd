/*
 * Wires MainActivity's layout into its fields and click handlers. bind finds each required view in
 * the source and casts it into the matching field. For five views it also installs a click
 * listener that calls a method on the activity, and unbind nulls every one of the fifteen fields
 * again. The field and method names in the message strings are what an exception for a missing or
 * mistyped view reports.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * Binds the views and clicks declared by the annotations in MainActivity. findRequiredView throws if an
 * id is missing from the layout.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for the views that also get a listener, because the listener goes on the
    // found view after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.takePictureButton, "field 'takePictureButton' and method 'takePicture'");
    target.takePictureButton = finder.castView(view, R.id.takePictureButton, "field 'takePictureButton'");
    // DebouncingOnClickListener ignores a debounced click that comes before the main thread has
    // run its re-enable post, so a quick double tap reaches takePicture only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so that the anonymous listener can call back into the activity.
        target.takePicture();
      }
    });
    // The recent-photo thumbnail also acts as the gallery button, because its click calls
    // openGalleryScreen.
    view = finder.findRequiredView(source, R.id.recent_image_view, "field 'recentImageView' and method 'openGalleryScreen'");
    target.recentImageView = finder.castView(view, R.id.recent_image_view, "field 'recentImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openGalleryScreen();
      }
    });
    // Views without a click handler are found and cast in one expression, with no local.
    target.seekBarBrightness = finder.castView(finder.findRequiredView(source, R.id.seekbar_brightness, "field 'seekBarBrightness'"), R.id.seekbar_brightness, "field 'seekBarBrightness'");
    target.menuControlView = finder.castView(finder.findRequiredView(source, R.id.menuControls, "field 'menuControlView'"), R.id.menuControls, "field 'menuControlView'");
    view = finder.findRequiredView(source, R.id.show_filter_list_btn, "field 'filterListButton' and method 'openFilterList'");
    target.filterListButton = finder.castView(view, R.id.show_filter_list_btn, "field 'filterListButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openFilterList();
      }
    });
    // The field is named for the button, but its handler is setFilterRandomButton, and both names
    // appear in the lookup message.
    view = finder.findRequiredView(source, R.id.random_btn_view, "field 'filterRandomButton' and method 'setFilterRandomButton'");
    target.filterRandomButton = finder.castView(view, R.id.random_btn_view, "field 'filterRandomButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setFilterRandomButton();
      }
    });
    target.bottomControls = finder.castView(finder.findRequiredView(source, R.id.controls, "field 'bottomControls'"), R.id.controls, "field 'bottomControls'");
    target.posterListView = finder.castView(finder.findRequiredView(source, R.id.poster_list_view, "field 'posterListView'"), R.id.poster_list_view, "field 'posterListView'");
    target.cameraView1 = finder.castView(finder.findRequiredView(source, R.id.cameraView1, "field 'cameraView1'"), R.id.cameraView1, "field 'cameraView1'");
    target.overlay = finder.castView(finder.findRequiredView(source, R.id.overlay, "field 'overlay'"), R.id.overlay, "field 'overlay'");
    // filterController binds R.id.filterListView, a different id from filterListButton's
    // R.id.show_filter_list_btn.
    target.filterController = finder.castView(finder.findRequiredView(source, R.id.filterListView, "field 'filterController'"), R.id.filterListView, "field 'filterController'");
    target.cameraGuideView = finder.castView(finder.findRequiredView(source, R.id.camera_guide_view, "field 'cameraGuideView'"), R.id.camera_guide_view, "field 'cameraGuideView'");
    target.countDownView = finder.castView(finder.findRequiredView(source, R.id.count_down_view, "field 'countDownView'"), R.id.count_down_view, "field 'countDownView'");
    // The floating tip follows the same find, cast and debounce pattern, with its click going to
    // onClickFloatTip.
    view = finder.findRequiredView(source, R.id.floating_tip, "field 'tipControlButton' and method 'onClickFloatTip'");
    target.tipControlButton = finder.castView(view, R.id.floating_tip, "field 'tipControlButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFloatTip();
      }
    });
    // The field keeps its underscore name and binds the id text_seekbar_main.
    target.text_seekbar = finder.castView(finder.findRequiredView(source, R.id.text_seekbar_main, "field 'text_seekbar'"), R.id.text_seekbar_main, "field 'text_seekbar'");
  }

  /**
   * Only the fields are cleared here, and the click listeners stay on the views still holding
   * target.
   */
  @Override
  public void unbind(T target) {
    target.takePictureButton = null;
    target.recentImageView = null;
    target.seekBarBrightness = null;
    target.menuControlView = null;
    target.filterListButton = null;
    target.filterRandomButton = null;
    target.bottomControls = null;
    target.posterListView = null;
    target.cameraView1 = null;
    target.overlay = null;
    target.filterController = null;
    target.cameraGuideView = null;
    target.countDownView = null;
    target.tipControlButton = null;
    target.text_seekbar = null;
  }
}
