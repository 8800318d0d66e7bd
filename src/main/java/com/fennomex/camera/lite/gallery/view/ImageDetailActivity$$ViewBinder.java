/*
 * For each annotated field, the binder finds the view by id in source, casts it to the field's
 * type where needed and stores it on target. Views that also name a click method get a
 * DebouncingOnClickListener that calls that method on target. Each lookup must succeed before the
 * next one starts, so a missing id stops binding and leaves the later fields unset.
 */
package com.fennomex.camera.lite.gallery.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * Binds the views and clicks declared by the annotations in ImageDetailActivity.
 */
public class ImageDetailActivity$$ViewBinder<T extends ImageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This local is reused for every lookup. The listeners capture target, not view, so
    // reassigning it does not change them.
    View view;
    // findRequiredView fails when R.id.backBtn is absent from source, and its message names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backButton' and method 'close'");
    target.backButton = finder.castView(view, R.id.backBtn, "field 'backButton'");
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager_title, "field 'viewPagerTitle'");
    target.viewPagerTitle = finder.castView(view, R.id.view_pager_title, "field 'viewPagerTitle'");
    view = finder.findRequiredView(source, R.id.switch_gallery_top_menu, "field 'switchGalleryTopMenuButton' and method 'onClickShowGallery'");
    target.switchGalleryTopMenuButton = finder.castView(view, R.id.switch_gallery_top_menu, "field 'switchGalleryTopMenuButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShowGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.image_counter, "field 'imageCounter'");
    target.imageCounter = finder.castView(view, R.id.image_counter, "field 'imageCounter'");
    view = finder.findRequiredView(source, R.id.more, "field 'moreButton' and method 'onClickShowMenu'");
    // A field declared as a plain View takes the view as found, with no castView call.
    target.moreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShowMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.galleryImagePager, "field 'galleryImagePager'");
    target.galleryImagePager = finder.castView(view, R.id.galleryImagePager, "field 'galleryImagePager'");
    view = finder.findRequiredView(source, R.id.shareImage, "field 'shareButton' and method 'onClickShare'");
    target.shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.deleteImage, "field 'deleteButton' and method 'onClickDeleteImage'");
    target.deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDeleteImage();
      }
    });
    view = finder.findRequiredView(source, R.id.editImage, "field 'editImage' and method 'onClickEditImage'");
    target.editImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEditImage();
      }
    });
    // The method is called as OnClickDetailInfo, capital O included, because that is its name in
    // the activity.
    view = finder.findRequiredView(source, R.id.detailImage, "field 'detailButton' and method 'OnClickDetailInfo'");
    target.detailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickDetailInfo();
      }
    });
    // The fields from here on have no click method and are only looked up and stored.
    view = finder.findRequiredView(source, R.id.no_photo, "field 'noPhoto'");
    target.noPhoto = finder.castView(view, R.id.no_photo, "field 'noPhoto'");
    view = finder.findRequiredView(source, R.id.buttonGroup, "field 'buttonGroupView'");
    target.buttonGroupView = view;
    view = finder.findRequiredView(source, R.id.toolBarLayout, "field 'mToolbarLayout'");
    target.mToolbarLayout = view;
    view = finder.findRequiredView(source, R.id.share_text, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.share_text, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.delete_text, "field 'deleteText'");
    target.deleteText = finder.castView(view, R.id.delete_text, "field 'deleteText'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.detail_text, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.detail_text, "field 'detailText'");
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still hold target until
   * those views are gone.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.viewPagerTitle = null;
    target.switchGalleryTopMenuButton = null;
    target.imageCounter = null;
    target.moreButton = null;
    target.galleryImagePager = null;
    target.shareButton = null;
    target.deleteButton = null;
    target.editImage = null;
    target.detailButton = null;
    target.noPhoto = null;
    target.buttonGroupView = null;
    target.mToolbarLayout = null;
    target.shareText = null;
    target.deleteText = null;
    target.editText = null;
    target.detailText = null;
  }
}
