// Stand-in for org.welberia.callshow.module.CallRecorder of the maker's call-show SDK: keeps the
// record of the last call that ended, for the SDK's after-call screen.
package org.welberia.callshow.module;

import android.content.Context;

import org.welberia.callshow.model.RecordInfo;

public class CallRecorder implements CallEventListener {
    private final Context context;
    public boolean recording;
    public RecordInfo lastRecord;

    public CallRecorder(Context context) {
        this.context = context;
    }

    @Override
    public void onRecordStart() {
        recording = true;
    }

    @Override
    public void onRecordStop() {
        recording = false;
    }

    @Override
    public void onRecordFinished(RecordInfo recordInfo) {
        lastRecord = recordInfo;
    }

    @Override
    public void onRecordAborted(RecordInfo recordInfo) {
        lastRecord = recordInfo;
    }
}
