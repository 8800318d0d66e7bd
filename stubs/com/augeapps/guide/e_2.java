// Stand-in for com.augeapps.guide.e_2 (obfuscated) of the maker's locker/guide SDK: a(pkg) asks
// the SDK to show its screenshot guide for that app; the SDK keeps the request until it is shown.
package com.augeapps.guide;

import android.content.Context;

public final class e_2 {
    private static e_2 instance;
    private final Context context;
    public String requestedPackage;

    private e_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized e_2 a(Context context) {
        if (instance == null) {
            instance = new e_2(context);
        }
        return instance;
    }

    public void a(String packageName) {
        requestedPackage = packageName;
    }
}
