/*
 * Finds the device's mounted storage roots and records one primary and one secondary path in
 * public static fields. initStoragePaths drives the work: it asks scanStorageVolumes for mounted
 * volumes typed 0 (primary) or 1 (secondary), and falls back to environment variables when that
 * yields nothing. The scan calls hidden StorageManager methods by reflection, looked up once per
 * process under a class lock, and refreshes a static volume cache. Sizes come from StatFs, and any
 * failure counts as 0 bytes.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.fennomex.camera.lite.model.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    /**
     * These start as empty strings, but initStoragePaths sets both to null first, so after a call
     * any path that was not found reads as null.
     */
    public static String primaryStoragePath = "";
    public static String secondaryStoragePath = "";

    /**
     * Holds the volumes from the most recent completed scan; it is cleared and refilled in place,
     * never reassigned.
     */
    private static List<StorageVolume> storageVolumes = new ArrayList<>();
    private static ArrayList<String> storagePaths;
    private static Method getVolumePathsMethod = null;
    private static Method getVolumeStateMethod = null;

    /**
     * Set after the first lookup attempt whether or not it succeeded, so a failed lookup is never
     * retried and the method fields stay null.
     */
    private static boolean hasGetVolumePaths = false;

    /**
     * Block size is cast to long before multiplying, so large volumes do not overflow int:
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000. Any exception from StatFs yields 0.
     */
    private static long getTotalBytes(String path) {
        long result = 0L;
        try {
            StatFs statFs = new StatFs(path);
            result = statFs.getBlockCount() * ((long) statFs.getBlockSize());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same arithmetic as getTotalBytes but over available blocks only; failures also give 0.
     */
    public static long getAvailableBytes(String path) {
        long result = 0L;
        try {
            StatFs statFs = new StatFs(path);
            result = statFs.getAvailableBlocks() * ((long) statFs.getBlockSize());
        } catch (Exception e) {
        }
        return result;
    }

    private static boolean isExistingDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null whenever the platform cannot be queried (no context, no StorageManager, missing
     * reflective methods, or a null path array); otherwise returns the mounted volumes, possibly
     * none, and copies them into storageVolumes.
     */
    private static List<StorageVolume> scanStorageVolumes(Context context) {
        if (context == null) {
            return null;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }

        //  reflection to get volume paths and volume states
        synchronized (StorageUtils.class) {
            if (!hasGetVolumePaths) {
                try {
                    // getVolumeList is looked up only as a check; if it throws, the next two
                    // lookups are skipped and both method fields stay null.
                    storageManager.getClass().getMethod("getVolumeList").setAccessible(true);
                    getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                    getVolumePathsMethod.setAccessible(true);
                    getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                    getVolumeStateMethod.setAccessible(true);
                } catch (Exception e) {
                }
                hasGetVolumePaths = true;
            }
        }

        //  not support StorageVolume, return null
        if (getVolumePathsMethod == null) {
            return null;
        }

        //  not support StorageVolume, return null
        String[] volumePaths = null;
        try {
            volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);
        } catch (Exception e) {
        }
        if (volumePaths == null) {
            return null;
        }

        //  not support StorageVolume, return null
        if (getVolumeStateMethod == null) {
            return null;
        }

        String externalStoragePath = null;
        // The external storage directory is known only when it is mounted; it types volumes below
        // on devices before Lollipop.
        if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage != null) {
                externalStoragePath = externalStorage.getAbsolutePath();
            }
        }

        List<StorageVolume> tempVolumes = new ArrayList<>();
        for (int i = 0; i < volumePaths.length; i++) {
            String volumePath = volumePaths[i];
            //  invalid path, continue
            if (TextUtils.isEmpty(volumePath)) {
                continue;
            }
            try {
                String volumeState = (String) getVolumeStateMethod.invoke(storageManager, volumePath);
                //  unmounted path, continue
                if (!"mounted".equals(volumeState)) {
                    continue;
                }

                int type;

                // 0: primary storage, 1: secondary storage
                if (FeatureFlags.isAtLeastLollipop()) {
                    boolean isRemovable = Environment.isExternalStorageRemovable(new File(volumePath));
                    type = isRemovable ? 1 : 0;
                } else {
                    if (TextUtils.equals(volumePath, externalStoragePath)) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                }

                // A StatFs failure throws into the catch below, so only that volume is dropped and
                // the loop goes on with the rest.
                StatFs statFs = new StatFs(volumePath);
                long total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                long available = statFs.getAvailableBlocks() * ((long) statFs.getBlockSize());

                StorageVolume volume = new StorageVolume(volumePath, type, total, available);

                tempVolumes.add(volume);
            } catch (Exception e) {
            }
        }


        // Reached only when the scan ran, so an early null return leaves the previous cache
        // untouched.
        storageVolumes.clear();
        storageVolumes.addAll(tempVolumes);

        return tempVolumes;
    }

    //  Falls back to the storage environment variables when the volume scan fails.
    public static void initStoragePaths(Context context) {
        // Resetting first means that with FeatureFlags.storageScanEnabled off nothing is probed
        // and both paths stay null, and any path not found later also stays null.
        primaryStoragePath = null;
        secondaryStoragePath = null;
        storagePaths = null;

        if (!FeatureFlags.storageScanEnabled || storagePaths != null) {
            return;
        }

        List<String> paths = null;
        if (storagePaths != null && !storagePaths.isEmpty()) {
            paths = new ArrayList<>(storagePaths);
        } else {
            paths = new ArrayList<>();

            List<StorageVolume> volumes = scanStorageVolumes(context);
            // The environment fallback runs when the scan returned null or found no mounted
            // volume.
            if (volumes == null || volumes.isEmpty()) {
                String path = System.getenv("EXTERNAL_STORAGE");
                if (isExistingDirectory(path)) {
                    paths.add(path);
                    primaryStoragePath = path;
                }

                String secondaryExternalPaths = System.getenv("SECONDARY_STORAGE");
                if (!TextUtils.isEmpty(secondaryExternalPaths)) {
                    // Only the first colon-separated entry is tried: for "/a:/b", just "/a". It
                    // must be an existing directory with a nonzero size and differ from the
                    // primary path.
                    String[] temp = secondaryExternalPaths.split(":");
                    if (temp.length > 0) {
                        String sdcardStorage = temp[0];
                        if (isExistingDirectory(sdcardStorage) && getTotalBytes(sdcardStorage) > 0L
                                && !TextUtils.equals(path, sdcardStorage)) {
                            paths.add(sdcardStorage);
                            secondaryStoragePath = sdcardStorage;
                        }
                    }
                }

                // As a last resort, the mounted external storage directory is recorded as the
                // secondary path, not the primary one.
                if (paths.size() <= 0 && TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                    secondaryStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    paths.add(secondaryStoragePath);
                }
            } else {
                // Each volume overwrites the path of its type, so when several share a type the
                // last in scan order wins, while every non-empty path still goes into the list.
                for (StorageVolume volume : volumes) {
                    if (volume.type == 0) {
                        String volumePath = volume.path;
                        if (!TextUtils.isEmpty(volumePath)) {
                            primaryStoragePath = volumePath;
                            paths.add(volumePath);
                        }
                    } else if (volume.type == 1) {
                        String volumePath = volume.path;
                        if (!TextUtils.isEmpty(volumePath)) {
                            secondaryStoragePath = volume.path;
                            paths.add(volumePath);
                        }
                    }
                }
            }

            if (storagePaths == null) {
                storagePaths = new ArrayList<>(paths);
            } else {
                storagePaths.clear();
                storagePaths.addAll(paths);
            }
        }
    }
}
