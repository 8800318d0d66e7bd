// Stand-in for the update checker SDK (com.nox). There is no update server here, so the check
// always finds no newer version and says so.
package com.nox;

import android.app.Activity;
import android.widget.Toast;

public class UpdateChecker {
    public static void checkForUpdate(Activity activity) {
        Toast.makeText(activity, "No update available", Toast.LENGTH_SHORT).show();
    }
}
