package com.fennomex.camera.lite.makeup;

/**
 * A tool of the edit page's beauty list, run on its own view from start until release.
 */
public abstract class MakeupController {

    public abstract void start();

    public abstract void release();
}
