/*
 * Supplies a card about recently added photos. b() allows it when it is enabled, the show interval
 * has passed since the stored last-show time, the optional cap is not reached, and at least one
 * photo added since that time lies outside the camera and screenshots buckets. c() repeats the
 * same query and filter to build a view of up to three thumbnails. a(int) for card 501 saves the
 * current time, which then serves as both the throttle start and the cutoff for what counts as
 * new; a(String) opens the app and then the gallery.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.augeapps.a.a_2.a_3.a_4;
import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.activites.HomeActivity;
import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.gallery.data.GalleryQuery;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public final class NewPhotoCardProvider extends a_4 {
    final Context context;

    public NewPhotoCardProvider(Context context) {
        super();
        this.context = context;
    }

    /**
     * Starts HomeActivity first and then GalleryActivity, with extras that include
     * isFromNewPhotoNotification true and from_source "lock_screen".
     */
    @Override
    public final void a(String jumpUrl) {
        //打开应用
        Intent intent = new Intent(CameraApp.getApp(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CameraApp.getApp().startActivity(intent);
        //跳转Gallery
        Intent newPhotoIntent = new Intent(context, GalleryActivity.class);
        newPhotoIntent.putExtra("isFromHomeEdit", false);
        newPhotoIntent.putExtra("EnableCameraIcon", false);
        newPhotoIntent.putExtra("EnableLongPress", true);
        newPhotoIntent.putExtra("isFromNewPhotoNotification", true);
        newPhotoIntent.putExtra("from_source", "lock_screen");
        newPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CameraApp.getApp().startActivity(newPhotoIntent);
    }

    @Override
    public final boolean b() {
        boolean show = GlobalProp.getInstance(CameraApp.getApp()).getInt("card.new.photo.enable", 0) == 1;
        if (show) {
            long lastShowTime = AppPreferences.getInstance().getLong("LockerNewPhotoCardLastShowTime");
            // A stored value of zero is replaced by the current time and saved. The period is then
            // about zero, so b() returns false until a full interval passes, and only photos added
            // after this point count.
            if (lastShowTime == 0) {
                lastShowTime = System.currentTimeMillis();
                AppPreferences.getInstance().putLong("LockerNewPhotoCardLastShowTime", lastShowTime);
            }
            long period = System.currentTimeMillis() - lastShowTime;
            // The interval is in seconds, default 7200, and negative values fall back to it; the
            // product with 1000L is long, so it cannot overflow.
            int interval = GlobalProp.getInstance(context).getInt("card.new.photo.show.interval", 60 * 60 * 2);
            if (interval < 0) {
                interval = 60 * 60 * 2;
            }
            show = period >= interval * 1000L;
            if (show) {
                int maxNum = GlobalProp.getInstance(context).getInt("card.new.photo.show.max.num", 0);
                if (maxNum < 0) {
                    maxNum = 0;
                }
                // A cap of 0 means unlimited; otherwise the stored show count for this card must
                // stay below the cap.
                if (maxNum > 0 && AdDisplayStore.getShowCount(context, AdDisplayStore.NEW_PHOTO_CARD_COUNT) >= maxNum) {
                    show = false;
                } else {
                    // check if new photo come
                    List<GalleryPhoto> queryResult = GalleryQuery.queryPhotosSince(context, lastShowTime / 1000);
                    List<GalleryPhoto> photos = new ArrayList<>();
                    for (GalleryPhoto photo : queryResult) {
                        if (photo == null) {
                            continue;
                        }

                        String bucketName = photo.bucketName;
                        if (bucketName == null) {
                            continue;
                        }
                        // Null entries, photos with no bucket name and photos in the camera or
                        // screenshots buckets (any letter case) are skipped, so only photos from
                        // other folders can make the card show.
                        if (bucketName.equalsIgnoreCase("camera") || bucketName.equalsIgnoreCase("screenshots")) {
                            continue;
                        }
                        photos.add(photo);
                    }
                    show = photos.size() != 0;
                }
            }
        }
        return show;
    }

    @Override
    public final void a(int cardId) {
        // Only id 501 is recorded; the saved time resets both the interval and the query cutoff
        // used by b() and c().
        if (cardId == 501) {
            AppPreferences.getInstance().putLong("LockerNewPhotoCardLastShowTime", System.currentTimeMillis());
            AdDisplayStore.recordShow(context, AdDisplayStore.NEW_PHOTO_CARD_COUNT, AdDisplayStore.NEW_PHOTO_CARD_DATE);
        }
    }

    @Override
    public final View c() {
        View view = View.inflate(context, R.layout.locker_new_photo_card_layout, null);
        // Read again here rather than passed from b(). This method does not seed a zero value, so
        // in that case the query starts from time zero.
        final long lastShowTime = AppPreferences.getInstance().getLong("LockerNewPhotoCardLastShowTime");
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_img1 = (ImageView) view.findViewById(R.id.iv_card_img1);
        ImageView iv_img2 = (ImageView) view.findViewById(R.id.iv_card_img2);
        ImageView iv_img3 = (ImageView) view.findViewById(R.id.iv_card_img3);


        // The query is re-run instead of reusing b()'s list, so this filter must stay identical
        // for the shown count to match the decision; the result can still differ if photos changed
        // in between.
        List<GalleryPhoto> queryResult = GalleryQuery.queryPhotosSince(context, lastShowTime / 1000);
        final List<GalleryPhoto> photos = new ArrayList<>();
        for (GalleryPhoto photo : queryResult) {
            if (photo == null) {
                continue;
            }
            String bucketName = photo.bucketName;
            if (bucketName == null) {
                continue;
            }
            if (bucketName.equalsIgnoreCase("camera") || bucketName.equalsIgnoreCase("screenshots")) {
                continue;
            }
            photos.add(photo);
        }

        // One photo gets a wide image: the screen width minus four dimen_5dp margins, with a fixed
        // height from locker_only_one_img_height. A 1080 px screen with 15 px margins gives 1080 -
        // 60 = 1020 px.
        if (photos.size() == 1) {
            String formatTitle = String.format(context.getString(R.string.gallery_photo_found_title), photos.size());
            title.setText(formatTitle);

            iv_img1.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).path).centerCrop().into(iv_img1);
            ViewGroup.LayoutParams layoutParams1 = iv_img1.getLayoutParams();
            layoutParams1.width = DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 4;
            layoutParams1.height = (int) context.getResources().getDimension(R.dimen.locker_only_one_img_height);
            iv_img1.setLayoutParams(layoutParams1);
        } else {
            // The count is passed to the title format string. With zero photos this branch still
            // sets the title, but it neither resizes nor loads any image.
            String formatTitle = String.format(context.getString(R.string.gallery_photo_found_title), photos.size());
            title.setText(formatTitle);

            if (photos.size() == 2) {
                iv_img1.setVisibility(View.VISIBLE);
                iv_img2.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams1 = iv_img1.getLayoutParams();
                // Two photos split the width left after six margins and are drawn as squares; with
                // 1080 px and 15 px margins, (1080 - 90) / 2 = 495 px each.
                layoutParams1.width = (DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 6) / 2;
                layoutParams1.height = layoutParams1.width;
                iv_img1.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = iv_img2.getLayoutParams();
                layoutParams2.width = (DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 6) / 2;
                layoutParams2.height = layoutParams2.width;
                iv_img2.setLayoutParams(layoutParams2);
            } else if (photos.size() >= 3) {
                iv_img1.setVisibility(View.VISIBLE);
                iv_img2.setVisibility(View.VISIBLE);
                iv_img3.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams1 = iv_img1.getLayoutParams();
                // Three or more photos use thirds of the same width, (1080 - 90) / 3 = 330 px in
                // the example; photos beyond the third are not shown.
                layoutParams1.width = (DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 6) / 3;
                layoutParams1.height = layoutParams1.width;
                iv_img1.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = iv_img2.getLayoutParams();
                layoutParams2.width = (DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 6) / 3;
                layoutParams2.height = layoutParams2.width;
                iv_img2.setLayoutParams(layoutParams2);

                ViewGroup.LayoutParams layoutParams3 = iv_img3.getLayoutParams();
                layoutParams3.width = (DensityUtils.getScreenWidth(context) - ((int) context.getResources().getDimension(R.dimen.dimen_5dp)) * 6) / 3;
                layoutParams3.height = layoutParams3.width;
                iv_img3.setLayoutParams(layoutParams3);
            }

            // Loads at most three thumbnails; the default case serves index 2, because the loop
            // bound stops before 3.
            for (int i = 0; i < photos.size() && i < 3; i++) {
                switch (i) {
                    case 0:
                        Glide.with(context).load(photos.get(0).path).centerCrop().into(iv_img1);
                        break;
                    case 1:
                        Glide.with(context).load(photos.get(1).path).centerCrop().into(iv_img2);
                        break;
                    default:
                        Glide.with(context).load(photos.get(2).path).centerCrop().into(iv_img3);
                        break;
                }
            }
        }

        return view;
    }

    @Override
    public final String d() {
        return "UNTIME";
    }

    @Override
    public final boolean e() {
        return super.e();
    }

}
