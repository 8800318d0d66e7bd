/*
 * Routes clicks from the external undo and redo arrows to the adjust view by view id: the undo id
 * runs drawBackPoints, the redo id runs drawGoPoints, and any other id does nothing.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import com.fennomex.camera.lite.R;

final class MakeupAdjustView$UndoRedoClickListener implements View.OnClickListener {
    final MakeupAdjustView adjustView;

    MakeupAdjustView$UndoRedoClickListener(MakeupAdjustView adjustView) {
        this.adjustView = adjustView;
    }

    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.imgUndo:
                this.adjustView.drawBackPoints();
                break;
            case R.id.imgRedo:
                this.adjustView.drawGoPoints();
        }

    }
}
