package com.fennomex.camera.lite.model.task;

/**
 * A background job that a screen holds and gives up when it leaves.
 */
public interface ReleasableTask {
    void release();
}
