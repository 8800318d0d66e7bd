/*
 * Turns a tapped home card into a screen launch by switching on FeedCard.type. Each case logs the
 * click with a button label and the home_page source, some also log a page open, and then one
 * activity starts with that screen's extras. Types 201 to 217 all open PhotoChooser, told which
 * tool to start by a function_type code and the request's origin by from_source; the 100-range
 * types open capture, camera, collage, store, credit, gallery and moment screens. A type with no
 * case does nothing, as there is no default branch.
 */
package com.fennomex.camera.lite.g;

import android.content.Context;
import android.content.Intent;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.CaptureActivity;
import com.fennomex.camera.lite.activites.CollageActivity;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.activites.MainActivity;
import com.fennomex.camera.lite.activites.MakeupBeautyCaptureActivity;
import com.fennomex.camera.lite.activites.MomentPullAct;
import com.fennomex.camera.lite.activites.PhotoChooser;
import com.fennomex.camera.lite.credit.activity.CreditActivity;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.activites.StoreHomeActivity;

public final class HomeFunctionLauncher {
  /**
   * feedCard must not be null, since its type is read first. No intent here adds
   * FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is called from a context
   * that is not an Activity, so callers should pass an Activity.
   */
  public static void launch(Context context, FeedCard feedCard) {
    switch (feedCard.type) {
      // Types 101, 111 and 107 open the same capture screen and differ only in the mode passed to
      // start: 1, 2 and 3.
      case 101: {
        Analytics.logClick("makeup_btn" , "home_page");
        Analytics.logPageOpen("makeup_capture", "home_page");
        MakeupBeautyCaptureActivity.start(context, 1);
        break;
      }
      // Logs pip_btn like type 201, so the click event alone cannot tell this capture entry from
      // the photo-chooser one; only this case also logs a pip_capture page open.
      case 111: {
        Analytics.logClick("pip_btn", "home_page");
        Analytics.logPageOpen("pip_capture", "home_page");
        MakeupBeautyCaptureActivity.start(context, 2);
        break;
      }
      // Shares the art_filter_btn click label with type 217; only this case logs the
      // art_filter_gallery_timeline page open.
      case 107: {
        Analytics.logClick("art_filter_btn" , "home_page");
        Analytics.logPageOpen("art_filter_gallery_timeline", "home_page");
        MakeupBeautyCaptureActivity.start(context, 3);
        break;
      }
      case 104: {
        Analytics.logClick("effect_btn" , "home_page");
        Intent storeIntent = new Intent(context, StoreHomeActivity.class);
        context.startActivity(storeIntent);
        break;
      }
      case 102: {
        Analytics.logClick("collage_btn", "home_page");
        context.startActivity(CollageActivity.createIntent(context, true));
        break;
      }
      case 108: {
        Analytics.logClick("camera_btn", "home_page");
        // The page open is logged with a null source, unlike the home_page source of the other
        // page-open events here.
        Analytics.logPageOpen("live_view", null);
        Intent intent = new Intent(context, MainActivity.class);
        // The same isFromHome extra also goes to GalleryActivity for type 105.
        intent.putExtra("isFromHome", true);
        context.startActivity(intent);
        break;
      }
      case 110: {
        Analytics.logClick("credit_entry_btn", "home_page");
        CreditActivity.start(context, false, "home_page");
        break;
      }
      // function_type codes are not derived from card types and follow no shared order: 203 sends
      // 1006, 201 sends 1017 and 202 sends 1001, so each pair has to be kept as written and a new
      // 2xx type needs an unused code picked by hand.
      case 203: {
        Analytics.logClick("adjust_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1006);
        intent.putExtra("from_source", "home_adjust");
        context.startActivity(intent);
        break;
      }
      case 103: {
        Analytics.logClick("detection_age_btn", "home_page");
        Analytics.logPageOpen("detection_age_capture", "home_page");
        // The only case that sets up CaptureActivity entirely through extras: focus, zoom,
        // animation and recent items on, a face-mask overlay drawable, flash mode 0 and feature
        // type 0.
        Intent ageIntent = new Intent(context, CaptureActivity.class);
        ageIntent.putExtra("enableFocus", true);
        ageIntent.putExtra("enableZoom", true);
        // The crop type travels as its string form rather than as the enum, so the receiving
        // screen has to turn that string back into a CropType.
        ageIntent.putExtra("setCropType", CropType.CROP_TYPE_4_3.toString());
        ageIntent.putExtra("enableAnimation", true);
        ageIntent.putExtra("setFlashMode", 0);
        ageIntent.putExtra("overlayViewId", R.drawable.face_mask);
        ageIntent.putExtra("showRecent", true);
        ageIntent.putExtra("featureType", 0);
        context.startActivity(ageIntent);
        break;
      }
      case 109: {
        Analytics.logClick("moment_btn", "home_page");
        Intent momentIntent = new Intent(context, MomentPullAct.class);
        // setFlags replaces any flags on the intent, leaving only FLAG_ACTIVITY_NO_ANIMATION so
        // the moment screen opens without a transition.
        momentIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(momentIntent);
        break;
      }
      case 201: {
        Analytics.logClick("pip_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1017);
        intent.putExtra("from_source", "home_pip");
        context.startActivity(intent);
        break;
      }
      case 202: {
        Analytics.logClick("mirror_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1001);
        // from_source is mirror_page rather than a home_ label; types 214, 215 and 106 do the same
        // with wrap_page, blend_page and edit_page, so grouping events by a home_ prefix misses
        // all four.
        intent.putExtra("from_source", "mirror_page");
        context.startActivity(intent);
        break;
      }
      case 204: {
        Analytics.logClick("crop_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1008);
        intent.putExtra("from_source", "home_crop");
        context.startActivity(intent);
        break;
      }
      case 206: {
        Analytics.logClick("filter_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1009);
        intent.putExtra("from_source", "home_filter");
        context.startActivity(intent);
        break;
      }
      case 207: {
        Analytics.logClick("beauty_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1010);
        intent.putExtra("from_source", "home_beauty");
        context.startActivity(intent);
        break;
      }
      case 211: {
        Analytics.logClick("body_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1011);
        intent.putExtra("from_source", "home_body");
        context.startActivity(intent);
        break;
      }
      case 208: {
        Analytics.logClick("blur_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1012);
        intent.putExtra("from_source", "home_blur");
        context.startActivity(intent);
        break;
      }
      case 209: {
        Analytics.logClick("mosaic_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1013);
        intent.putExtra("from_source", "home_mosaic");
        context.startActivity(intent);
        break;
      }
      case 210: {
        Analytics.logClick("brush_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1014);
        intent.putExtra("from_source", "home_brush");
        context.startActivity(intent);
        break;
      }
      case 212: {
        Analytics.logClick("rotate_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1015);
        intent.putExtra("from_source", "home_rotate");
        context.startActivity(intent);
        break;
      }
      case 216: {
        Analytics.logClick("text_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1007);
        intent.putExtra("from_source", "home_text");
        context.startActivity(intent);
        break;
      }
      case 205: {
        Analytics.logClick("sticker_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1002);
        intent.putExtra("from_source", "home_sticker");
        context.startActivity(intent);
        break;
      }
      case 217: {
        Analytics.logClick("art_filter_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1016);
        intent.putExtra("from_source", "home_art_filter");
        context.startActivity(intent);
        break;
      }
      case 213: {
        Analytics.logClick("poster_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1003);
        intent.putExtra("from_source", "home_poster");
        context.startActivity(intent);
        break;
      }
      case 105: {
        // Opens the gallery with long press on, the camera icon off and the launcher promotion
        // flag set; type 106 opens the same screen for editing instead.
        Analytics.logClick("gallery_btn", "home_page");
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("isFromHome", true);
        intent.putExtra("EnableCameraIcon", false);
        intent.putExtra("EnableLongPress", true);
        intent.putExtra("mIsShowLauncherPromotion", true);
        intent.putExtra("from_source", "home_page");
        context.startActivity(intent);
        break;
      }
      case 214: {
        Analytics.logClick("distortion_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1004);
        intent.putExtra("from_source", "wrap_page");
        context.startActivity(intent);
        break;
      }
      case 215: {
        Analytics.logClick("blend_btn", "home_page");
        Intent intent = new Intent(context, PhotoChooser.class);
        intent.putExtra("function_type", 1005);
        intent.putExtra("from_source", "blend_page");
        context.startActivity(intent);
        break;
      }
      // Differs from type 105 by sending isFromHomeEdit instead of isFromHome, an EDIT_MODE of -1,
      // no launcher promotion flag and the edit_page source.
      case 106: {
        Analytics.logClick("edit_btn", "home_page");
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("isFromHomeEdit", true);
        intent.putExtra("EnableCameraIcon", false);
        intent.putExtra("EnableLongPress", true);
        intent.putExtra("from_source", "edit_page");
        intent.putExtra("EDIT_MODE", -1);
        context.startActivity(intent);
        break;
      }
    }
  }
}
