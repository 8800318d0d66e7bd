/*
 * Prepares on-disk model files from bundled assets and initialises the shared native face tracker
 * for a still image. runFaceEngine builds a tracking request sized to the bitmap and the screen,
 * then calls prepareModelFiles to get the model directory. By mode it then initialises tracking
 * (1), the age and gender engine (2) or the style engine (3). Modes 2 and 3 create their engine
 * once, recorded in flags on the JniTracker singleton, and later calls only update the image size;
 * other modes only prepare files.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.hu.andun7z.AndUn7z;
import com.fennomex.camera.lite.rateus.prompt.RateUsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FaceModelHelper {

    /**
     * Only the bitmap's width and height are used; its pixels are not passed on. dirName names a
     * subdirectory of the app's files directory, and files lists names to copy from the modle
     * asset folder.
     */
    public static void runFaceEngine(Context context, String dirName, String[] files, Bitmap bitmap, int mode) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        com.fennomex.camera.lite.facecheck.utils.FrameSize previewSize =
                new com.fennomex.camera.lite.facecheck.utils.FrameSize(bitmap.getWidth(), bitmap.getHeight());
        com.fennomex.camera.lite.facecheck.utils.FrameSize screeenSize =
                new com.fennomex.camera.lite.facecheck.utils.FrameSize(screenWidth, screenHeight);
        com.fennomex.camera.lite.facecheck.tracker.TrackingRequest mTrackingRequest =
                new com.fennomex.camera.lite.facecheck.tracker.TrackingRequest(
                        com.fennomex.camera.lite.facecheck.tracker.TrackingMode.STILL_IMAGE,
                        previewSize,
                        screeenSize,
                        com.fennomex.camera.lite.facecheck.utils.MirrorMode.None,
                        com.fennomex.camera.lite.facecheck.utils.ImageFormats.DEFAULT,
                        com.fennomex.camera.lite.facecheck.utils.TrackerSettings.getInstance()
                );
        com.fennomex.camera.lite.facecheck.tracker.JniTracker mJniTracker = com.fennomex.camera.lite.facecheck.tracker.JniTracker.getInstance();
        String modelPath = prepareModelFiles(context, dirName, files);

        if (mode == 1) {
            mJniTracker.init(mTrackingRequest, modelPath);

        } else if (mode == 2) {
            //Age_Gender
            mJniTracker.request = mTrackingRequest;
            int width = (int) mJniTracker.request.imageSize.width;
            int height = (int) mJniTracker.request.imageSize.height;
            int channel = mJniTracker.request.getChannelCount();
            mJniTracker.request.prepare();

            // ageGenderReady persists on the singleton, so the frame buffer and both engines are
            // built on the first call only. Later calls with another bitmap size just reset the
            // image format to the new width and height with 3 channels.
            if (!mJniTracker.ageGenderReady) {
                mJniTracker.frameBuffer = mJniTracker.request.createFrameBuffer();
                mJniTracker.engine.createAgeGenderEngine();
                mJniTracker.engine.GenderInit(modelPath, width, height, 3);
                mJniTracker.engine.AgeInit(modelPath, width, height, 3);
                mJniTracker.ageGenderReady = true;
            } else {
                mJniTracker.engine.setAgeGenderImageFormat(width, height, 3);
            }
        } else if (mode == 3) {
            //Style Change
            mJniTracker.request = mTrackingRequest;
            int width = (int) mJniTracker.request.imageSize.width;
            int height = (int) mJniTracker.request.imageSize.height;
            int channel = mJniTracker.request.getChannelCount();
            mJniTracker.request.prepare();

            // Same once-only pattern as mode 2, but with 4 channels and its own styleReady flag.
            if (!mJniTracker.styleReady) {

                mJniTracker.frameBuffer = mJniTracker.request.createFrameBuffer();
                mJniTracker.engine.createStyleEngine();
                mJniTracker.engine.StyleInit(modelPath, width, height, 4);

                mJniTracker.styleReady = true;

            } else {
                mJniTracker.engine.SetStyleImageFormat(width, height, 4);
            }
        }

    }

    private static String prepareModelFiles(Context context, String dirName, String[] files) {
        String modelDatDir = context.getFilesDir().getAbsolutePath() + "/" + dirName;
        File modelDatPath = new File(modelDatDir);
        if (!modelDatPath.isDirectory()) {
            modelDatPath.mkdirs();
        }
        // A stored makeup_version below 7, including the -1 default when nothing was written,
        // wipes the directory so every listed asset is copied afresh. File.delete fails on
        // non-empty subdirectories, so those survive.
        int makeup_version = RateUsPrefs.readInt(context, "makeup_version", -1);
        if (makeup_version < 7) {
            if (modelDatPath.listFiles() != null) {
                File[] files_arr = modelDatPath.listFiles();
                for (File file : files_arr) {
                    file.delete();
                }
            }
        }

        try {
            for (String filestr : files) {
                String filePath = modelDatDir + "/" + filestr;
                File data = new File(filePath);
                // Files already present are never refreshed. A copied .7z archive stays beside its
                // extracted output, so later calls see that it exists and neither copy nor extract
                // it again.
                if (!data.exists()) {
                    // Try-with-resources closes both streams before extraction, so the archive on
                    // disk is complete when AndUn7z.a reads it.
                    try (InputStream in = context.getAssets().open("modle/" + filestr);
                         FileOutputStream out = new FileOutputStream(modelDatDir + "/" + filestr)) {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                    //解压缩
                    if (filePath.contains(".7z")) {
                        AndUn7z.a(modelDatDir + File.separator + filestr, modelDatDir + File.separator, false);
                    }
                }
            }
            // Reached only when every copy succeeds; an IOException skips this and still returns
            // the directory path.
            if (!(makeup_version == 7)) {
                RateUsPrefs.markDismissed(context, "makeup_version");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return modelDatDir;
    }

}
