/*
 * Caches, in one singleton, the activities that can share a single image, several images or plain
 * text, each as a list of ShareTarget. loadShareTargets queries the PackageManager for each case
 * and stores the results. The getters return the stored lists, which stay null until that has run.
 * Both query methods put activities from packages in SHARE_PACKAGES first, in that list's order,
 * followed by all others in the order the PackageManager returned them.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fennomex.camera.lite.socialshare.model.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public final class SocialShareTargets {
    private static final SocialShareTargets INSTANCE = new SocialShareTargets();

    private ArrayList<ShareTarget> imageTargets;
    private ArrayList<ShareTarget> multipleImageTargets;
    private ArrayList<ShareTarget> textTargets;

    /**
     * Order here is the ranking used when sorting targets; packages not listed fall to the end.
     */
    private static final ArrayList<String> SHARE_PACKAGES = new ArrayList<String>() {
        {
            add("com.facebook.katana");
            add("com.facebook.orca");
            add("com.whatsapp");
            add("com.instagram.android");
            add("com.twitter.android");
            add("com.tencent.mm");
            add("com.snapchat.android");
            add("jp.naver.line.android");
            add("com.viber.voip");
            add("kik.android");
            add("com.tencent.mobileqq");
            add("com.tencent.mobileqqi");
        }
    };

    /**
     * Guards the reads in the three getters.
     */
    private final Object lock;

    private SocialShareTargets() {
        this.lock = new Object();
        this.imageTargets = null;
        this.multipleImageTargets = null;
        this.textTargets = null;
    }

    public static SocialShareTargets getInstance() {
        return INSTANCE;
    }

    /**
     * Runs three PackageManager queries synchronously; call it before using the getters, and again
     * to reflect apps installed since.
     */
    public static void loadShareTargets(Context context) {
        INSTANCE.imageTargets = queryShareTargets(context, true);
        INSTANCE.multipleImageTargets = queryShareTargets(context, false);
        queryShareTargetsForText(context);
    }

    public final ArrayList<ShareTarget> getImageTargets() {
        synchronized (lock) {
            return imageTargets;
        }
    }

    public final ArrayList<ShareTarget> getMultipleImageTargets() {
        synchronized (lock) {
            return multipleImageTargets;
        }
    }

    public final ArrayList<ShareTarget> getTextTargets() {
        synchronized (lock) {
            return textTargets;
        }
    }

    /**
     * Same query and ordering as queryShareTargets, but for text/plain with ACTION_SEND, and it
     * stores the list itself instead of returning it.
     */
    private static void queryShareTargetsForText(Context context) {
        PackageManager manager = context.getPackageManager();
        ArrayList<ShareTarget> shareTargets = new ArrayList<>();

        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<ShareTarget> targets = new ArrayList<>();
        ArrayList<ShareTarget> otherTargets = new ArrayList<>();

        for (int i = 0; i < packages.size(); i++) {
            ShareTarget target = new ShareTarget();

            ResolveInfo packageInfo = packages.get(i);
            target.label = packageInfo.loadLabel(manager).toString();
            target.packageName = packageInfo.activityInfo.packageName;
            target.activityName = packageInfo.activityInfo.name;
            if (SHARE_PACKAGES.contains(packageInfo.activityInfo.packageName)) {
                targets.add(target);
            } else
                otherTargets.add(target);
        }
        // For each ranked package, the inner loop keeps only the first matching activity and
        // breaks; later activities of that package are in neither list and are dropped. Example:
        // query order [X, B, A1, A2] with A ranked before B gives [A1, B, X].
        if (targets.size() > 0) {
            for (int i = 0; i < SHARE_PACKAGES.size(); i++) {
                for (int j = 0; j < targets.size(); j++) {
                    ShareTarget target = targets.get(j);
                    if (SHARE_PACKAGES.get(i).equals(target.packageName)) {
                        shareTargets.add(target);
                        break;
                    }
                }
            }
        }
        shareTargets.addAll(otherTargets);
        INSTANCE.textTargets = shareTargets;
    }

    private static ArrayList<ShareTarget> queryShareTargets(Context context, boolean single) {
        PackageManager manager = context.getPackageManager();
        ArrayList<ShareTarget> shareTargets = new ArrayList<>();

        Intent intent;
        if (single) {
            intent = new Intent(Intent.ACTION_SEND, null);
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE, null);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");

        List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<ShareTarget> targets = new ArrayList<>();
        ArrayList<ShareTarget> otherTargets = new ArrayList<>();

        for (int i = 0; i < packages.size(); i++) {
            ShareTarget target = new ShareTarget();

            ResolveInfo packageInfo = packages.get(i);
            target.label = packageInfo.loadLabel(manager).toString();
            target.packageName = packageInfo.activityInfo.packageName;
            target.activityName = packageInfo.activityInfo.name;
            if (SHARE_PACKAGES.contains(packageInfo.activityInfo.packageName)) {
                targets.add(target);
            } else
                otherTargets.add(target);
        }
        // Ranking pass identical to the text query: listed packages in SHARE_PACKAGES order, first
        // activity only.
        if (targets.size() > 0) {
            for (int i = 0; i < SHARE_PACKAGES.size(); i++) {
                for (int j = 0; j < targets.size(); j++) {
                    ShareTarget target = targets.get(j);
                    if (SHARE_PACKAGES.get(i).equals(target.packageName)) {
                        shareTargets.add(target);
                        break;
                    }
                }
            }
        }
        shareTargets.addAll(otherTargets);
        return shareTargets;
    }
}
