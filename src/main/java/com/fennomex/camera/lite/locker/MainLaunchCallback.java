/*
 * Launches MainActivity in a fresh task with isFromHome set to false, and reports through a()
 * whether the start succeeded.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.content.Intent;

import com.augeapps.battery.a.a_2;
import com.fennomex.camera.lite.activites.MainActivity;

public final class MainLaunchCallback implements a_2 {
    final Context context;

    public MainLaunchCallback(Context context) {
        this.context = context;
    }

    @Override
    public final boolean a() {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK together with NEW_TASK clears any existing task for the activity before
            // it starts; the method returns false only when startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isFromHome", false);
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
