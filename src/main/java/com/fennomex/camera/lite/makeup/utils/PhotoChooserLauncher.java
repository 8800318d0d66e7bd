/*
 * Starts the PhotoChooser activity, passing the caller's fromType and a from_source tag of
 * "make_up" for type 1 or "art_filter" for any other value.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.content.Intent;

import com.fennomex.camera.lite.activites.PhotoChooser;

public final class PhotoChooserLauncher {

    public static void launchPhotoChooser(Context context, int fromType) {
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("fromType", fromType);
        if (fromType == 1) {
            intent.putExtra("from_source", "make_up");
        } else {
            intent.putExtra("from_source", "art_filter");
        }
        context.startActivity(intent);
    }
}
