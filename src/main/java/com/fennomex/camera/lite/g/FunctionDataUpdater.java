/*
 * Starts a background download of a resource archive named by a config property, and when a file
 * comes back it checks the file's md5 and unpacks it into a new numbered folder. startDownload
 * screens the link, then saves the task id, link and md5 under shared AppPreferences keys that
 * downloadListener.b reads back. Each handled file replaces the previous unzip folder and moves
 * the folder index on by one.
 */
package com.fennomex.camera.lite.g;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.apollo.downloadlibrary.DownloadInfo;
import com.hu.andun7z.AndUn7z;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.globalprop.CameraFunctionProp;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.store.d.Md5Utils;

import java.io.File;

public class FunctionDataUpdater {

  private static FunctionDataUpdater instance = null;

  /**
   * Builds the single instance on first use; the second null check inside the class lock keeps two
   * threads that both passed the first check from each creating one.
   */
  public static FunctionDataUpdater getInstance() {
    if (instance == null) {
      synchronized (FunctionDataUpdater.class) {
        if (instance == null) {
          instance = new FunctionDataUpdater();
        }
      }
    }
    return instance;
  }

  private FunctionDataUpdater() {
  }

  /**
   * One listener object goes with every task startDownload begins, so it keeps no per-task fields
   * and takes the link and md5 from preferences.
   */
  public com.apollo.downloadlibrary.a_2 downloadListener = new com.apollo
      .downloadlibrary.a_2() {
    @Override
    public void e(DownloadInfo downloadInfo) {

    }

    @Override
    public void d(DownloadInfo downloadInfo) {
      // Clearing the link as well as the id lets a later startDownload request the same link
      // again.
      AppPreferences.getInstance().putLong("downloading_task_id", 0L);
      AppPreferences.getInstance().putString("downloading_task_link", "");
    }

    @Override
    public void c(DownloadInfo downloadInfo) {

    }

    // The link is saved as last_download_success_link once the md5 check passes, so startDownload
    // skips this link afterwards; a file that fails the check lets a later start try it again.
    @Override
    public void b(DownloadInfo downloadInfo) {
      long taskId = 0;
      if (downloadInfo != null) {
        taskId = downloadInfo.mId;
      }

      final String currentTaskMd5 = AppPreferences.getInstance().getString("downloading_task_md5");
      final String currentTaskLink = AppPreferences.getInstance().getString("downloading_task_link");
      // Cleared before every return below, so even a null result or a rejected file leaves no task
      // recorded as running.
      AppPreferences.getInstance().putString("downloading_task_link", "");
      AppPreferences.getInstance().putLong("downloading_task_id", 0L);
      if (downloadInfo == null || downloadInfo.mFileName == null) {
        return;
      }
      // Only unpack a file whose md5 matches the expected one.
      String downloadedFileMd5 = Md5Utils.getFileMd5(downloadInfo.mFileName);
      // A missing expected md5 also rejects the file, and the match is exact and case-sensitive;
      // downloading_task_md5 is not cleared, so the next startDownload overwrites it.
      if (currentTaskMd5 == null || !currentTaskMd5.equals(downloadedFileMd5)) {
        return;
      }
      AppPreferences.getInstance().putString("last_download_success_link", currentTaskLink);
      ConfigManager.getInstance();
      String zipPath = downloadInfo.mFileName;
      // Returning here keeps the success link saved above, so this link is not requested again
      // although nothing was unpacked.
      if (CameraApp.getAppContext() == null) {
        return;
      }
      int nextFolder = AppPreferences.getInstance().getInt("download_res_unzip_folder_index");
      String resPath = ConfigManager.getUnzipFolderPath();

      // An empty path skips deletion; otherwise the files directly inside the folder go first,
      // then the folder itself.
      if (!TextUtils.isEmpty(resPath)) {
        File oldRes = new File(resPath);
        if (oldRes.exists()) {
          File[] files = oldRes.listFiles();
          if (files != null) {
            for (int i = 0; i < files.length; i++) {
              String lastPathName = files[i].getName();
              files[i].delete();
            }
          }
          oldRes.delete();
        }
      }
      // The old unzip folder is gone; switch to the next numbered folder.
      ++nextFolder; //Use next number to set to pref.
      AppPreferences preferences = AppPreferences.getInstance();
      // Example: a stored index of 2 becomes 3 and the folder name set below is function_data3.
      synchronized (preferences.lock) {
        SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
        editor.putInt("download_res_unzip_folder_index", nextFolder);
        editor.commit();
      }
      AppPreferences.getInstance().putString("download_res_unzip_folder", "function_data" + nextFolder);
      String unzipFolder = ConfigManager.getUnzipFolderPath();

      if (!TextUtils.isEmpty(unzipFolder)) {
        File unzipFolderFile = new File(unzipFolder);
        if (unzipFolderFile.exists()) {
          boolean del = unzipFolderFile.delete();
        }
        AndUn7z.a(zipPath, unzipFolder, false);
      }
    }

    @Override
    public void a(DownloadInfo downloadInfo) {

    }

    @Override
    public void a() {
      // Resets only the id; the stored link stays, so startDownload still skips that link.
      AppPreferences.getInstance().putLong("downloading_task_id", 0L);
    }

    @Override
    public void b(long l) {

    }

    @Override
    public void a(long l) {

    }
  };

  public void startDownload() {
    CameraFunctionProp cameraFunctionProp = new CameraFunctionProp();
    boolean isEnable = cameraFunctionProp.isEnabled();
    if (!isEnable) {
      return;
    }

    String link = cameraFunctionProp.getString("link");
    if (TextUtils.isEmpty(link)) {
      return;
    }

    String md5 = cameraFunctionProp.getString("verification");
    if (TextUtils.isEmpty(md5)) {
      return;
    }

    if (link.equals(AppPreferences.getInstance().getString("last_download_success_link"))) {
      return;
    }

    // A link still recorded as in progress is not requested twice; only a changed config link gets
    // past both checks.
    if (link.equals(AppPreferences.getInstance().getString("downloading_task_link"))) {
      return;
    }

    if (TextUtils.isEmpty(link)) {
      return;
    }

    if (!link.startsWith("http")) {
      return;
    }

    com.apollo.downloadlibrary.b_2 downloadManager = com.apollo.downloadlibrary.b_2
        .a(CameraApp.getAppContext());
    Uri uri = Uri.parse(link);
    com.apollo.downloadlibrary.b_2.c_2 q;
    try {
      // A link the request type rejects ends the start before any preference is written, as does
      // an exception from the cache-path call below.
      q = new com.apollo.downloadlibrary.b_2.c_2(uri);
    } catch (IllegalArgumentException e) {
      return;
    }
    q.d = CameraApp.getAppContext().getString(R.string.resource_update);
    String internalPath = CameraApp.getAppContext().getCacheDir().getPath();
    try {
      q.a(internalPath, "camera_function_data.7z");
    } catch (Exception e) {
      return;
    }
    q.l = 3;
    q.h = -1;

    long id = downloadManager.a(q);
    // downloadListener.b needs these keys: without the md5 saved here it rejects every file.
    AppPreferences.getInstance().putLong("downloading_task_id", id);
    AppPreferences.getInstance().putString("downloading_task_link", link);
    AppPreferences.getInstance().putString("downloading_task_md5", md5);
    downloadManager.a(id, downloadListener);
  }
}
