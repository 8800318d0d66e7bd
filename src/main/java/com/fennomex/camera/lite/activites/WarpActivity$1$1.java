package com.fennomex.camera.lite.activites;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs after saving. It opens the share screen only when the task produced a non-empty path, and
 * otherwise stays in the editor.
 */
final class WarpActivity$1$1 implements Continuation<String, Object> {
    
    final WarpActivity$1 owner;
    
    WarpActivity$1$1(WarpActivity$1 listener) {
        owner = listener;
    }

    @Override
    public final Object then(Task<String> task) throws Exception {
        if (task != null && !TextUtils.isEmpty(task.getResult())) {
            owner.this$0.startActivity(CommonShareActivity.newIntent(
                    owner.this$0, task.getResult(), CommonShareActivity.ShareSource.WARP));
            // Finishing after starting the share screen means back from sharing does not return to
            // the editor.
            owner.this$0.finish();
        }
        return null;
    }
}
