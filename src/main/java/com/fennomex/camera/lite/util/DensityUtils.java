package com.fennomex.camera.lite.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.model.camera.CameraAccessException;
import com.fennomex.camera.lite.model.camera.CameraManager2;
import com.fennomex.camera.lite.model.camera.CameraOpenException;

/**
 * Screen metrics, dp conversion and the watermark drawn on saved pictures. A screen registers
 * itself with {@link #init}/{@link #onActivityCreate} so that {@link #getScreenSize()} measures
 * its display, and drops itself on destroy.
 */
public final class DensityUtils {
    private static Context heldContext;

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The size of the display of the registered screen, or of the app when none is. */
    public static Point getScreenSize() {
        Context context = heldContext != null ? heldContext : CameraApp.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void init(Context context) {
        heldContext = context;
    }

    public static void onActivityCreate(Activity activity) {
        init(activity);
    }

    /** Drops the context if it is the registered one. */
    public static void release(Context context) {
        if (heldContext == context) {
            heldContext = null;
        }
    }

    public static void releaseContext(Context context) {
        release(context);
    }

    public static void onActivityDestroy(Activity activity) {
        release(activity);
    }

    public static void resetSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        release(activity);
    }

    /**
     * The navigation bar's size: x is its width when it stands at the right, y its height when it
     * stands at the bottom. Null when the window already fills the display.
     */
    public static Point getNavigationBarSize(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appSize = new Point();
        display.getSize(appSize);
        Point realSize = new Point();
        display.getRealSize(realSize);
        if (appSize.x < realSize.x) {
            return new Point(realSize.x - appSize.x, appSize.y);
        }
        if (appSize.y < realSize.y) {
            return new Point(appSize.x, realSize.y - appSize.y);
        }
        return null;
    }

    /** Keeps value within 0..max. */
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Scales the picture to width x height when it differs, then draws the app's name in its
     * bottom-right corner as seen after a turn by degrees. The result may be a new bitmap.
     */
    public static Bitmap addWatermark(Bitmap bitmap, int width, int height, int degrees, Context context) {
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean turned = (degrees % 180) != 0;
        float viewWidth = turned ? h : w;
        float viewHeight = turned ? w : h;

        String text = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        paint.setTextSize(Math.min(w, h) / 24f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = paint.getTextSize() / 2f;

        Canvas canvas = new Canvas(bitmap);
        canvas.translate(w / 2f, h / 2f);
        canvas.rotate(-degrees);
        canvas.translate(-viewWidth / 2f, -viewHeight / 2f);
        canvas.drawText(text, viewWidth - margin - paint.measureText(text), viewHeight - margin, paint);
        return bitmap;
    }

    /** The watermark step before an edited picture is saved: only when the setting is on. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, int degrees, Context context) {
        if (!AppPreferences.getInstance().isWaterMarkEnabled()) {
            return bitmap;
        }
        return addWatermark(bitmap, width, height, degrees, context);
    }

    public static Bitmap prepareBitmap(Bitmap bitmap, int width, int height, int degrees, Context context) {
        return resizeBitmap(bitmap, width, height, degrees, context);
    }

    /** Opens the camera through CameraManager2, unless the device's policy has turned it off. */
    public static CameraManager2.CameraProxy openCamera(Activity activity, int cameraId)
            throws CameraOpenException, CameraAccessException {
        DevicePolicyManager policy = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (policy.getCameraDisabled(null)) {
            throw new CameraAccessException();
        }
        try {
            return CameraManager2.getInstance().open(cameraId);
        } catch (RuntimeException e) {
            throw new CameraOpenException(e);
        }
    }

    /** The newest image in the device's gallery, or null when there is none. */
    public static String getLatestImagePath(Context context) {
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null,
                    android.provider.MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Remembers that the user turned the floating shortcut on. */
    public static void onFloatWindowEnabled(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        synchronized (preferences.lock) {
            preferences.sharedPreferences.edit().putBoolean("FloatWindowEnabled", true).apply();
        }
    }

    /** The index (0-3) of the quarter turn nearest to an orientation in degrees; -1 for none. */
    public static int getOrientationIndex(int degrees) {
        if (degrees < 0) return -1;
        return ((degrees + 45) / 90) % 4;
    }

    /** Turns a view against the device's rotation, so that it stays upright. */
    public static void rotateView(View view, int degrees) {
        view.setRotation((360 - degrees) % 360);
    }

    /** Rounds an orientation to a quarter turn; a change needs 50 degrees past the last value. */
    public static int roundOrientation(int orientation, int previous) {
        if (orientation == android.view.OrientationEventListener.ORIENTATION_UNKNOWN) return previous;
        int distance = Math.abs(orientation - previous) % 360;
        distance = Math.min(distance, 360 - distance);
        if (previous == android.view.OrientationEventListener.ORIENTATION_UNKNOWN || distance >= 50) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return previous;
    }

    /** The quarter turn (0, 90, 180, 270) nearest to an orientation; an unknown one counts as upright. */
    public static int toPortraitOrientation(int orientation) {
        if (orientation < 0) return 0;
        return ((orientation + 45) / 90 * 90) % 360;
    }
}
