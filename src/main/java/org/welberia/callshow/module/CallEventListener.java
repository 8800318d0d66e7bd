/*
 * Receives record events from the call-state monitor: start, stop, and a finished or aborted call
 * with its details.
 */
package org.welberia.callshow.module;

import org.welberia.callshow.model.RecordInfo;

public interface CallEventListener {
    void onRecordStart();

    void onRecordStop();

    void onRecordFinished(RecordInfo recordInfo);

    void onRecordAborted(RecordInfo recordInfo);

}
