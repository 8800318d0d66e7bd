/*
 * Pairs a share screen with the component that builds its share requests. The screen receives that
 * listener and the targets to list. The listener is given the image paths and is then asked to
 * share either to one target or generically.
 */
package com.fennomex.camera.lite.socialshare;

import android.net.Uri;

import com.fennomex.camera.lite.socialshare.model.ShareTarget;

import java.util.ArrayList;

/**
 * The share screen (ShareView, an Activity) and the intent builder behind it (ShareListener).
 */
public interface ShareContract {

    interface ShareView {
        void setShareListener(ShareListener listener);

        void showTargets(ArrayList<ShareTarget> targets);
    }

    interface ShareListener {
        void onShareReady(boolean isSingleImage, Uri target);

        void setImagePaths(ArrayList<String> imagePaths);

        void shareTo(ShareTarget target, String content, boolean setResult);

        void shareGeneric(boolean setResult);
    }
}
