package com.fennomex.camera.lite.edit.brush;

import com.fennomex.camera.lite.graffiti.GraffitiView;

/**
 * Keeps the brush controls' undo and redo buttons in step with the drawing.
 */
final class BrushEditItem$1 implements GraffitiView.GraffitiListener {
    final BrushEditItem this$0;

    BrushEditItem$1(BrushEditItem brushEditItem) {
        this.this$0 = brushEditItem;
    }

    @Override
    public final void onGraffitiChanged() {
        this$0.brushControl.refreshState();
    }
}
