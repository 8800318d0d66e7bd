/*
 * ImageUploader reports each upload through at most one of these, passing the file path.
 */
package com.fennomex.camera.lite.upload;

public interface UploadCallback {
    void onUploadSuccess(String filePath);

    void onUploadFailure(String filePath);
}
