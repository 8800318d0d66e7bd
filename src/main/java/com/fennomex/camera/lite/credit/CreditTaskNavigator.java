/*
 * Maps a tapped credit task id to the screen where that task can be done. navigateToTask first
 * drops taps refused by ClickThrottle, then compares the id with the CreditTaskIds constants in a
 * fixed order and takes the first match. Some ids return without navigating, the login task opens
 * the account login flow, and the rest start an activity with the extras it reads. An id that
 * matches nothing does nothing.
 */
package com.fennomex.camera.lite.credit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.CaptureActivity;
import com.fennomex.camera.lite.activites.CollageActivity;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.activites.MainActivity;
import com.fennomex.camera.lite.activites.MakeupBeautyCaptureActivity;
import com.fennomex.camera.lite.activites.StoreHomeActivity;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.njord.account.core.AccountManager;
import org.njord.account.core.helper.AccountHelper;
import org.njord.account.ui.data.JumpConfigData;
import org.njord.account.ui.view.AccountLoginLauncher;
import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;

/**
 * 点击积分任务跳转入口
 */

public final class CreditTaskNavigator {

    /**
     * @return 是否集成并开启了积分功能
     */
    public static boolean isCreditEnabled() {
        // Asks the CreditManager singleton built on CreditConfig.appContext.
        return CreditManager.getInstance(CreditConfig.appContext).isEnabled();
    }

    /**
     * 点击积分任务跳转
     *
     * @param context 上下文
     * @param taskId  任务id
     */
    public static void navigateToTask(Context context, int taskId) {
        // Throttling comes before any id check, so a refused tap does nothing even for ids that
        // would otherwise open a screen.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }

        // Unset ids all share the fallback -1, so the comparison order matters. If the prop data
        // lacks both sign_in_every_day and complete_take_picture, a task id of -1 matches this
        // first branch and returns without navigating.
        if (taskId == CreditTaskIds.SIGN_IN_EVERY_DAY
                || taskId == CreditTaskIds.FIRST_SIGN_IN) {
            return;
        }
        // With an account logged in, the launcher starts with no config. Otherwise the credit
        // login layout is set on the account config first, and a JumpConfigData naming
        // AccountLoginLauncher is passed. Both paths use the application context rather than the
        // caller's.
        if (taskId == CreditTaskIds.LOGIN_ACCOUNT) {
            if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
                AccountLoginLauncher.launch(CameraApp.getAppContext(), null);
            } else {
            	AccountManager.getConfig(CameraApp.getAppContext()).loginLayoutId = R.layout.credit_account_login;
                JumpConfigData configData = new JumpConfigData();
                configData.componentName = new ComponentName(CameraApp.getAppContext(), AccountLoginLauncher.class);
                AccountLoginLauncher.launch(CameraApp.getAppContext(), configData);
            }
            return;
        }
        if (taskId == CreditTaskIds.PUBLISH_PHOTO
                || taskId == CreditTaskIds.SHARE_PHOTOS) {
            return;
        }
        if (taskId == CreditTaskIds.COMPLETE_TAKE_PICTURE) {
            // The take-picture and use-once-filter tasks both open MainActivity with isFromHome;
            // the filter task also sets isCreditFilterTask.
            Intent captureIntent = new Intent(context, MainActivity.class);
            captureIntent.putExtra("isFromHome", true);
            context.startActivity(captureIntent);
            return;
        }
        if (taskId == CreditTaskIds.COMPLETE_EDITORS) {
            // The editor, sticker and deleting tasks all open GalleryActivity tagged with
            // from_source credit_task. They differ in EDIT_MODE (-1 for editors, 3 for stickers,
            // none for deleting), in the long-press flag, and in the launcher promotion flag set
            // only for deleting.
            Intent intent = new Intent(context, GalleryActivity.class);
            intent.putExtra("isFromHomeEdit", true);
            intent.putExtra("EnableCameraIcon", false);
            intent.putExtra("EnableLongPress", true);
            intent.putExtra("from_source", "credit_task");
            intent.putExtra("EDIT_MODE", -1);
            context.startActivity(intent);
            return;
        }
        if (taskId == CreditTaskIds.DOWNLOAD_RESOURCES) {
            Intent intent = new Intent(context, StoreHomeActivity.class);
            context.startActivity(intent);
            return;
        }

        if (taskId == CreditTaskIds.WATCHING_REWARD_VIDEO) {
            return;
        }
        if (taskId == CreditTaskIds.COMPLETE_JIGSAW_PUZZLE) {
            Intent intent = CollageActivity.createIntent(context, true);
            context.startActivity(intent);
            return;
        }
        if (taskId == CreditTaskIds.COMPLETE_PIP) {
            // The PIP and art filter tasks share MakeupBeautyCaptureActivity and are told apart by
            // the mode passed: 2 here, 3 for art filter.
            MakeupBeautyCaptureActivity.start(context, 2);
            return;
        }
        if (taskId == CreditTaskIds.COMPLETION_AGE_RECOGNITION) {
            // Age recognition opens CaptureActivity with a 4:3 crop, the face_mask overlay and
            // featureType 0.
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("enableFocus", true);
            intent.putExtra("enableZoom", true);
            intent.putExtra("setCropType", CropType.CROP_TYPE_4_3.toString());
            intent.putExtra("enableAnimation", true);
            intent.putExtra("setFlashMode", 0);
            intent.putExtra("overlayViewId", R.drawable.face_mask);
            intent.putExtra("showRecent", true);
            intent.putExtra("featureType", 0);
            context.startActivity(intent);
            return;
        }
        if (taskId == CreditTaskIds.FINISH_ART_FILTER) {
            MakeupBeautyCaptureActivity.start(context, 3);
            return;
        }
        if (taskId == CreditTaskIds.USE_ONCE_FILTER) {

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("isFromHome", true);
            intent.putExtra("isCreditFilterTask", true);
            context.startActivity(intent);
            return;
        }
        if (taskId == CreditTaskIds.USE_ONCE_STICKER) {
            Intent intent = new Intent(context, GalleryActivity.class);
            intent.putExtra("isFromHomeEdit", true);
            intent.putExtra("EnableCameraIcon", false);
            intent.putExtra("EnableLongPress", false);
            intent.putExtra("from_source", "credit_task");
            intent.putExtra("EDIT_MODE", 3);
            context.startActivity(intent);
            return;
        }
        if (taskId == CreditTaskIds.COMPLETE_DELETING) {
            Intent intent = new Intent(context, GalleryActivity.class);
            intent.putExtra("isFromHome", true);
            intent.putExtra("EnableCameraIcon", false);
            intent.putExtra("EnableLongPress", true);
            intent.putExtra("mIsShowLauncherPromotion", true);
            intent.putExtra("from_source", "credit_task");
            context.startActivity(intent);
            return;
        }
    }
}
