/*
 * Exposes credit task ids as int constants, each read once by key through a single private
 * PropFileBase instance bound to credit_task_ids.prop. Other credit code, such as the task
 * navigator, compares incoming task ids against these constants. The values stay fixed for the
 * life of the process once the class has loaded.
 */
package com.fennomex.camera.lite.credit;

import android.content.Context;

import com.fennomex.camera.lite.CameraApp;

import org.interlaken.common.prop.PropFileBase;

public final class CreditTaskIds extends PropFileBase {

    /**
     * Static initializers run in source order, so this instance has to be declared above the
     * constants. Moved below them, it would still be null when they call getInt. It also needs
     * CameraApp.getAppContext() to be ready when the class first loads.
     */
    private static CreditTaskIds sInstance = new CreditTaskIds(CameraApp.getAppContext());

    /**
     * -1 is the fallback handed to getInt for every key, so all keys missing from the prop data
     * end up with the same value, -1.
     */
    public static final int SIGN_IN_EVERY_DAY = sInstance.getInt("sign_in_every_day", -1);
    public static final int FIRST_SIGN_IN = sInstance.getInt("first_sign_in", -1);
    public static final int LOGIN_ACCOUNT = sInstance.getInt("login_account", -1);
    public static final int PUBLISH_PHOTO = sInstance.getInt("publish_photo", -1);
    public static final int SHARE_PHOTOS = sInstance.getInt("share_photos", -1);
    public static final int COMPLETE_TAKE_PICTURE = sInstance.getInt("complete_take_picture", -1);
    public static final int COMPLETE_EDITORS = sInstance.getInt("complete_editors", -1);
    public static final int DOWNLOAD_RESOURCES = sInstance.getInt("download_resources", -1);
    public static final int WATCHING_REWARD_VIDEO = sInstance.getInt("watching_reward_video", -1);
    public static final int COMPLETE_JIGSAW_PUZZLE = sInstance.getInt("complete_jigsaw_puzzle", -1);
    public static final int COMPLETE_PIP = sInstance.getInt("complete_pip", -1);
    public static final int COMPLETION_AGE_RECOGNITION = sInstance.getInt("completion_age_recognition", -1);
    public static final int FINISH_ART_FILTER = sInstance.getInt("finish_art_filter", -1);
    public static final int USE_ONCE_FILTER = sInstance.getInt("use_once_filter", -1);
    public static final int USE_ONCE_STICKER = sInstance.getInt("use_once_sticker", -1);
    public static final int COMPLETE_DELETING = sInstance.getInt("complete_deleting", -1);
    public static final int GID_GAME_CENTER_BIG_WHEEL = sInstance.getInt("gid_game_center_big_wheel", -1);
    public static final int PID_REMOVE_WATER_MARK = sInstance.getInt("pid_remove_water_mark", -1);
    public static final int PID_DOWNLOAD_STORE_RES = sInstance.getInt("pid_download_store_res", -1);

    private CreditTaskIds(Context context) {
        super(context, "credit_task_ids.prop");
    }

}
