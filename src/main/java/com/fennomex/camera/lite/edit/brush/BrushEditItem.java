/*
 * Implements the freehand brush page of the photo editor. createView inflates the layout and keeps
 * the preview container and brush control panel, and bindListener wires that panel to the
 * level-two listener, so both must run before onEnter. The first onEnter builds a GraffitiView
 * once, adds it to the preview and hands it to the panel. Every entry then resets pen, size,
 * colour and the panel's buttons to defaults and loads currentBitmap into a cleared canvas.
 * BrushChangeListener refreshes the panel whenever the drawing changes, onApply passes the drawn
 * bitmap to resultListener, and onExit releases the view.
 */
package com.fennomex.camera.lite.edit.brush;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.graffiti.GraffitiParams;
import com.fennomex.camera.lite.graffiti.GraffitiView;
import com.fennomex.camera.lite.util.TintUtils;
import com.fennomex.camera.lite.views.PaintBrushListView;
import com.fennomex.camera.lite.widget.PaintSizeChoiceBar;

public final class BrushEditItem extends BaseEditPage{
    View brushView;
    FrameLayout previewContainer;
    PaintBrushListView brushControl;
    private GraffitiParams graffitiParams;
    private GraffitiView graffitiView;

    @Override
    public void createView(ViewGroup parent) {
        // The guard stops the layout from being inflated and added to parent a second time when
        // createView runs again; the held views are reused instead.
        if (this.brushView == null) {
            this.brushView = LayoutInflater.from(this.context).inflate(R.layout.edit_brush, parent, false);
            parent.addView(this.brushView);
            this.previewContainer = this.brushView.findViewById(R.id.brush_preview);
            this.brushControl = this.brushView.findViewById(R.id.brush_control);
        }
    }

    @Override
    public void bindListener() {
        this.brushControl.setEditViewLevel2Listener(this.level2Listener);
    }

    @Override
    public View getContentView() {
        return this.brushView;
    }

    @Override
    public int getMenuId() {
        return 12;
    }

    @Override
    public int getIconRes() {
        return R.drawable.drawing;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_brush;
    }

    @Override
    public void onEnter(int index , Bitmap bitmap) {
        // Params and view are created lazily and kept across entries, so the GraffitiView is added
        // to previewContainer only once.
        if (graffitiParams == null) {
            graffitiParams = new GraffitiParams();
        }
        if (graffitiView == null) {
            graffitiView = new GraffitiView(this.context, new BrushChangeListener(this));
            graffitiView.setIsDrawableOutside
                    (graffitiParams.mIsDrawableOutside);
            previewContainer.addView(graffitiView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            brushControl.setGraffitiView(graffitiView);
            brushControl.refreshState();
        }
        brushControl.refreshState();
        // Reset the brush controls to their default state
        brushControl.graffitiView.setPen(GraffitiView.PenType.BRUSH);
        brushControl.graffitiView.setPaintSize(10.0F);
        brushControl.graffitiView.setColor(Color.BLACK);
        brushControl.eraserBtn.setSelected(false);
        brushControl.eraserBtn.setImageResource(R.drawable.paint_eraser);
        PaintSizeChoiceBar sizeBar = brushControl.radioGroup;
        // Only the first of the six size circles gets the selected background; the other five are
        // drawn unselected.
        sizeBar.firstSizeView.setImageResource(sizeBar.selectedBgRes);
        sizeBar.secondSizeView.setImageResource(R.drawable.brush_color_tab_circular_un_selected_bg_2);
        sizeBar.thirdSizeView.setImageResource(R.drawable.brush_color_tab_circular_un_selected_bg_2);
        sizeBar.fourthSizeView.setImageResource(R.drawable.brush_color_tab_circular_un_selected_bg_2);
        sizeBar.fifthSizeView.setImageResource(R.drawable.brush_color_tab_circular_un_selected_bg_2);
        sizeBar.sixthSizeView.setImageResource(R.drawable.brush_color_tab_circular_un_selected_bg_2);
        // The hand tool is marked selected and tinted with colorPrimary, while undo and redo get
        // their disabled icons because the canvas is cleared below.
        brushControl.handBtn.setSelected(true);
        brushControl.handBtn.setImageDrawable(TintUtils.getTintedDrawable(CameraApp.getAppContext(), R.drawable.paint_hand,
                brushControl.getResources().getColor(R.color.colorPrimary)));
        brushControl.undoView.setImageResource(R.drawable.icon_makeup_undo_unable);
        brushControl.forwardView.setImageResource(R.drawable.icon_makeup_redo_unable);
        graffitiView.setPen(GraffitiView.PenType.BRUSH);
        graffitiView.setShape(GraffitiView.ShapeType.FREEHAND);

        // The canvas is cleared before the bitmap is loaded so strokes from an earlier visit are
        // dropped; the page's currentBitmap is loaded, not the bitmap argument.
        graffitiView.clear();
        graffitiView.setImageBitmap(this.currentBitmap);
        graffitiView.initBitmap();
        graffitiView.refresh();
    }

    @Override
    public void onApply() {
        Bitmap result = this.graffitiView.getGraffitiBitmap();
        this.resultListener.onResult(result);
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onExit() {
        graffitiView.release();
    }

    /**
     * Keeps the brush controls' undo and redo buttons in step with the drawing.
     */
    static final class BrushChangeListener implements GraffitiView.GraffitiListener {
        /**
         * Holds the page rather than the panel, so brushControl is looked up each time a change is
         * reported.
         */
        final BrushEditItem item;

        BrushChangeListener(BrushEditItem brushEditItem) {
            this.item = brushEditItem;
        }

        @Override
        public final void onGraffitiChanged() {
            item.brushControl.refreshState();
        }
    }
}
