/*
 * Blends the current photo with a picked background inside a BlendView, which reports back through
 * IOperateListener. The view is inflated once and reused, and each onEnter clears the old
 * background before loading currentBitmap. A background is picked through a fragment with no view,
 * added to the hosting FragmentActivity, because the chooser's answer comes back through a
 * fragment's or activity's onActivityResult. The view's result replaces currentBitmap and goes to
 * editListener.onEditApplied, while its back button calls editListener.onClose.
 */
package com.fennomex.camera.lite.edit.blend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.PhotoChooser;
import com.fennomex.camera.lite.blend.BlendView;
import com.fennomex.camera.lite.blend.IOperateListener;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.DensityUtils;

/**
 * Blend page: the photo is laid over a background picked from the photo chooser, at the opacity
 * set on the slider, as on the blend screen; apply hands the blend on at the photo's size.
 */
public final class BlendEditItem extends BaseEditPage implements IOperateListener {
    private BlendView blendView;

    /**
     * Receives the chooser's result for the page, which has no activity of its own.
     */
    public static final class BackgroundPicker extends Fragment {
        /**
         * The page the next result goes to; it is set on every request because a fragment found by
         * tag may not carry it, and while it is null results are dropped.
         */
        BlendEditItem page;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled picks leave the background as it is; the request code is not checked, so
            // any OK result reaching this fragment is taken as the picked picture.
            if (resultCode == Activity.RESULT_OK && page != null) {
                // The picture's path comes from the chooser's "imgPath" extra, and the screen
                // width and height are passed as the decode size.
                page.blendView.setBgBitmap(BitmapLoader.decodeBitmap(data.getStringExtra("imgPath"),
                        DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()), true));
            }
        }
    }

    @Override
    public final void createView(ViewGroup container) {
        if (blendView == null) {
            blendView = (BlendView) LayoutInflater.from(context).inflate(R.layout.edit_blend, container, false);
            container.addView(blendView);
        }
    }

    @Override
    public final void bindListener() {
        blendView.setiOperateListener(this);
    }

    @Override
    public final void onEnter(int menuId, Bitmap bitmap) {
        // Clearing first keeps a background from an earlier visit off the new photo.
        blendView.setBgBitmap(null);
        blendView.setBitmap(currentBitmap);
    }

    @Override
    public final void onResult(Bitmap bitmap) {
        // Stored before reporting, so the page's own photo matches what was handed on.
        currentBitmap = bitmap;
        editListener.onEditApplied(currentBitmap);
    }

    @Override
    public final void onBackClicked() {
        editListener.onClose();
    }

    @Override
    public final void onChooseBackground() {
        // The page's context is cast to FragmentActivity, so the page works only inside one.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        BackgroundPicker picker = (BackgroundPicker) fragmentManager.findFragmentByTag("blend_background");
        // A fragment from an earlier request is reused; commitNow attaches a new one at once, so
        // it can start the chooser a few lines below.
        if (picker == null) {
            picker = new BackgroundPicker();
            fragmentManager.beginTransaction().add(picker, "blend_background").commitNow();
        }
        picker.page = this;
        Intent intent = new Intent(context, PhotoChooser.class);
        // "from_source" tells the chooser which screen asked; the request code 1 is not read back.
        intent.putExtra("from_source", "blend_page");
        picker.startActivityForResult(intent, 1);
    }

    @Override
    public final View getContentView() {
        return blendView;
    }

    @Override
    public final int getMenuId() {
        // The id the menu adapter reports on a tap and EditViewContainer matches when showing a
        // page.
        return 18;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_blend;
    }

    @Override
    public final int getTitleRes() {
        return R.string.edit_blend;
    }
}
