package com.fennomex.camera.lite.edit.enhance;

import android.graphics.Bitmap;

import bolts.Continuation;
import bolts.Task;

final class EnhanceResultCallback implements Continuation<Bitmap, Object> {
    final AdjustEditItem editItem;

    EnhanceResultCallback(AdjustEditItem editItem) {
        this.editItem = editItem;
    }

    @Override
    public final Object then(Task<Bitmap> task) throws Exception {
        // On cancel, fault or a null result, currentBitmap keeps its old value. A null result also
        // triggers onEditFailed.
        if (!task.isCancelled() && !task.isFaulted()) {
            Bitmap result = task.getResult();
            if (result != null) {
                editItem.currentBitmap = result;
            } else {
                editItem.onEditFailed();
            }
        }
        // The listener is always called, whether the render succeeded or not.
        editItem.resultListener.onResult(editItem.currentBitmap);
        return null;

    }
}
