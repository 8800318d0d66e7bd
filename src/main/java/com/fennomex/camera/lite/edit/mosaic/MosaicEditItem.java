/*
 * Swaps the tool page's preview image for a GraffitiView with a freehand mosaic pen, so strokes
 * over the photo turn into cells. Each entry clears old strokes and loads currentBitmap; OK sends
 * the view's drawn bitmap instead of the base class's result, and leaving the page releases the
 * view.
 */
package com.fennomex.camera.lite.edit.mosaic;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.edit.base.ToolEditPage;
import com.fennomex.camera.lite.graffiti.GraffitiView;
import com.fennomex.camera.lite.R;

/**
 * Covers the parts of the photo the finger drags over with coarse cells.
 */
public final class MosaicEditItem extends ToolEditPage implements GraffitiView.GraffitiListener {
    private GraffitiView graffitiView;

    @Override
    protected void createOptions() {
        graffitiView = new GraffitiView(context, this);
        graffitiView.setPen(GraffitiView.PenType.MOSAIC);
        graffitiView.setShape(GraffitiView.ShapeType.FREEHAND);
        // The brush is half a thumbnail wide.
        graffitiView.setPaintSize(context.getResources().getDimension(R.dimen.edit_thumb_size) / 2);
        previewFrame.addView(graffitiView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The plain preview is hidden so only the drawing view shows; the base class's result is
        // not used on this page.
        preview.setVisibility(View.GONE);
    }

    @Override
    public void onEnter(int menuId, Bitmap bitmap) {
        // Order matters: strokes are cleared, the new photo set, its working bitmap prepared, then
        // the view redrawn, so no strokes from an earlier visit carry over.
        graffitiView.clear();
        graffitiView.setImageBitmap(currentBitmap);
        graffitiView.initBitmap();
        graffitiView.refresh();
    }

    @Override
    public void onApply() {
        resultListener.onResult(graffitiView.getGraffitiBitmap());
    }

    @Override
    public void onExit() {
        graffitiView.release();
    }

    @Override
    public void onGraffitiChanged() {
    }

    @Override
    public int getMenuId() {
        return 8;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_mosaic;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_mosaic;
    }
}
