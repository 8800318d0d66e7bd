/*
 * Builds a share intent for files given by path and hands it to the system chooser, started for a
 * result under requestCode. One path gives ACTION_SEND with a single stream. Any other count gives
 * ACTION_SEND_MULTIPLE with one file Uri per path, in the given order.
 */
package com.fennomex.camera.lite.socialshare.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system share chooser for one or more images; the result comes back to the activity
 * under requestCode.
 */
public final class ShareLauncher {

    public static void launchShare(Activity activity, List<String> paths, boolean isImage, String text, int requestCode) {
        Intent intent;
        if (paths.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(0))));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // isImage narrows the MIME type to images, so the chooser lists image receivers; otherwise
        // any type is offered.
        intent.setType(isImage ? "image/*" : "*/*");
        // Text is added only when given, as EXTRA_TEXT alongside the streams.
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // A null title leaves the chooser's title to the system.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
