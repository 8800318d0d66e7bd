/*
 * The brush page's control bar. After inflation it wires the eraser and brush buttons, the undo
 * and redo buttons, and the size bar to a GraffitiView. That view must be set through
 * setGraffitiView before any tap, since every handler calls it without a null check. choosePen
 * sets the pen and keeps the two pen buttons' marks in step. refreshState enables undo and redo
 * according to the GraffitiView's history.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.graffiti.GraffitiView;
import com.fennomex.camera.lite.widget.PaintSizeChoiceBar;

/**
 * Control bar of the brush page: close, eraser, brush, undo, redo, the pen sizes, and OK.
 */
public class PaintBrushListView extends LinearLayout implements PaintSizeChoiceBar.SizeListener {
    /**
     * Set by setGraffitiView; every tap handler and onSizeChosen call it directly.
     */
    public GraffitiView graffitiView;
    public ImageView eraserBtn;
    public ImageView handBtn;
    public ImageView undoView;
    public ImageView forwardView;
    public PaintSizeChoiceBar radioGroup;

    public PaintBrushListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        eraserBtn = findViewById(R.id.brush_eraser);
        handBtn = findViewById(R.id.brush_hand);
        undoView = findViewById(R.id.brush_undo);
        forwardView = findViewById(R.id.brush_redo);
        radioGroup = findViewById(R.id.brush_sizes);
        // Makes this bar hear size choices, which are passed on through onSizeChosen.
        radioGroup.listener = this;
        eraserBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePen(GraffitiView.PenType.ERASER);
            }
        });
        handBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePen(GraffitiView.PenType.BRUSH);
            }
        });
        undoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo only act on the view; refreshState must be called to update the
                // buttons.
                graffitiView.undo();
            }
        });
        forwardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                graffitiView.redo();
            }
        });
    }

    /**
     * Sets the pen on the view and marks whichever of the two buttons matches it.
     */
    private void choosePen(GraffitiView.PenType pen) {
        graffitiView.setPen(pen);
        eraserBtn.setSelected(pen == GraffitiView.PenType.ERASER);
        handBtn.setSelected(pen == GraffitiView.PenType.BRUSH);
    }

    public void setEditViewLevel2Listener(EditMenuListener listener) {
        EditMenuListener.bind(this, listener);
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        this.graffitiView = graffitiView;
    }

    /**
     * Undo and redo are enabled only while there is something to undo or redo.
     */
    public void refreshState() {
        // The only null-guarded use, so the buttons can be refreshed before a view is set.
        if (graffitiView != null) {
            undoView.setEnabled(graffitiView.canUndo());
            forwardView.setEnabled(graffitiView.canRedo());
        }
    }

    @Override
    public void onSizeChosen(float size) {
        // Passes the chosen size straight to the drawing view.
        graffitiView.setPaintSize(size);
    }
}
