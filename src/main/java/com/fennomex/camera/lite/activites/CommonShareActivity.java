/*
 * Shows the finished image after an editing flow and offers ways to share, delete or leave it.
 * onCreate reads the image path and a ShareSource id from the intent, logs the page view, sizes
 * the preview once layout is done, and wires a horizontal list of share targets to a
 * SharePresenter that holds that single path. Clicks go to onShareToMoment, onDelete and goHome.
 * The delete and auto-sync dialogs both report back through onDialogButtonClick, told apart by the
 * state number each dialog was created with. shareSource must be set before any click or dialog
 * callback, since every logging path reads its type.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.ImageDeleteController;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.globalprop.AgeShareProp;
import com.fennomex.camera.lite.globalprop.MomentAutoSyncGuideProp;
import com.fennomex.camera.lite.makeup.utils.ImageLoadUtils;
import com.fennomex.camera.lite.model.task.ReleasableTask;
import com.fennomex.camera.lite.rateus.RateUsConfig;
import com.fennomex.camera.lite.socialshare.ShareContract;
import com.fennomex.camera.lite.socialshare.SharePresenter;
import com.fennomex.camera.lite.socialshare.adapter.ShareAppAdapter;
import com.fennomex.camera.lite.socialshare.model.ShareTarget;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.upload.ImageUploader;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.SocialShareTargets;
import com.fennomex.camera.lite.util.TintUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import java.util.ArrayList;

import org.njord.account.core.data.NjordAccountReceiver;
import org.njord.account.core.helper.AccountHelper;
import org.njord.credit.CreditConfig;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;
import org.uma.utils.DisplayUtils;

public class CommonShareActivity extends BaseActivity implements ShareContract.ShareView, ConfirmDialog.ConfirmDialogListener {
    private final boolean debug = false;
    private final String tag = "";

    @Bind(R.id.imageDelete)
    public ImageView mDeleteBtn;

    @Bind(R.id.imageView)
    public ImageView mImageView;

    @Bind(R.id.share_moment_container)
    public LinearLayout mMomentContainer;

    @Bind(R.id.sahre_moment_input)
    public EditText mInputView;

    // 分享布局
    @Bind(R.id.share_app_recycler_view)
    public RecyclerView mShareRecyclerView;

    /**
     * 保存图片真实路径
     */
    String imagePath = null;


    /**
     * Set from the intent in onCreate and from saved state on restore; it is not null after
     * onCreate because fromId falls back to UNKNOWN.
     */
    private ShareSource shareSource;
    private NjordAccountReceiver accountReceiver;

    private ReleasableTask pendingTask = null;

    // 广告
    private ImageDeleteController deleteAdHelper;

    // 分享功能类
    private ShareContract.ShareListener sharePresenter;

    // 分享内容
    private String shareText;

    /**
     * Each constant pairs the id carried in intents and saved state with the type label sent in
     * stats events; fromId maps an id back, and any unmatched id, including the -1 default used
     * when the extra is missing, gives UNKNOWN.
     */
    public enum ShareSource {
        UNKNOWN(0, "unknown"),
        PIP(1, "pip"),
        MAKE_UP(2, "make_up"),
        AGE(3, "age"),
        ART_FILTER(4, "art_filter"),
        COLLAGE(5, "collage"),
        EDIT(6, "edit"),
        BLEND(7, "blend"),
        WARP(8, "wrap");
        ShareSource(int id, String type) {
            this.id = id;
            this.type = type;
        }


        public static ShareSource fromId(int id) {
            for (ShareSource source : values()) {
                if (source.id == id) {
                    return source;
                }
            }
            return UNKNOWN;
        }

        /**
         * fromId returns the first constant with a matching id, so an id shared by two constants
         * would always resolve to the earlier one.
         */
        int id;
        String type;
    }

    /**
     * Replaces the presenter that the share clicks in onCreate's adapter call.
     */
    @Override
    public final void setShareListener(ShareContract.ShareListener presenter) {
        sharePresenter = presenter;
    }

    /**
     * Stores the source as its numeric id under from_source and the path under imagePath, the keys
     * onCreate reads back; type must not be null since its id is read.
     */
    public static Intent newIntent(Context context, String imagePath, ShareSource type) {
        Intent intent = new Intent(context, CommonShareActivity.class);
        intent.putExtra("from_source", type.id);
        intent.putExtra("imagePath", imagePath);
        return intent;
    }

    @OnClick(R.id.share_moment_btn)
    public void onShareToMoment() {
        // The whole action is skipped when ClickThrottle reports the click as not allowed.
        if (ClickThrottle.isClickAllowed()) {
            // publish log
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "done_page_publish");
            bundle.putString("from_source_s", "done_page");
            bundle.putString("type_s", shareSource.type);
            EventLogger.log(67262581, bundle);
            // The caption is trimmed, so whitespace-only input is passed on as an empty string.
            final String contentString = mInputView.getText().toString().trim();
            final ArrayList<String> imagesPath = new ArrayList<String>();
            imagesPath.add(imagePath);
            // Users who are not signed in go to MomentPullAct without a transition animation;
            // signed-in users go straight to MomentHomeAct. Both receive the caption and a
            // one-item list holding imagePath.
            if (!AccountHelper.isLoggedIn(this)) {
                Intent intent = MomentPullAct.newIntent(CommonShareActivity.this, contentString, imagesPath);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                Intent intent = MomentHomeAct.newIntent(this, contentString, imagesPath);
                startActivity(intent);
            }
        }
    }

    /**
     * State -1 routes the dialog's positive click to the delete branch of onDialogButtonClick.
     * The ad helper is created once and keeps the imagePath it was built with.
     */
    @OnClick(R.id.imageDelete)
    public void onDelete() {
        if (ClickThrottle.isClickAllowed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            String title = getString(R.string.delete_image_title);
            String content = getString(R.string.delete_image_message);
            String okText = getString(R.string.yes);
            String cancelText = getString(R.string.no);
            ConfirmDialog deleteDialog = ConfirmDialog.newInstance(title, content, -1, cancelText, okText, true);
            deleteDialog.listener = this;
            deleteDialog.show(ft, "deletedialog");

            if (deleteAdHelper == null) {
                deleteAdHelper = new ImageDeleteController(this, imagePath);
            }
            // The ad popup is requested each time the confirm dialog opens, before the user has
            // answered it.
            deleteAdHelper.showDeletePopup();

        }
    }

    @OnClick(R.id.imgShareHome)
    public void goHome(View view) {
        Bundle bundle = new Bundle();
        // A null view means the call came from onBackPressed, so the event is logged as a back; a
        // real click from the binder passes the tapped view and is logged as home.
        if (view == null) {
            bundle.putString("name_s", "done_page_back");
        } else {
            bundle.putString("name_s", "done_page_home");
        }
        bundle.putString("from_source_s", "done_page");
        bundle.putString("type_s", shareSource.type);

        EventLogger.log(67262581, bundle);

        Intent intent = new Intent(CommonShareActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task and starts
        // HomeActivity as the new root, so Back cannot return to this page or the editing screens
        // before it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The custom transition is applied only when this activity is not the task root.
        if (!isTaskRoot()) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }

        // The image held in AgeScanningActivity's static field is released only while still valid,
        // and the field is then cleared so onDestroy sees null and does not release it a second
        // time.
        if (AgeScanningActivity.sharedImage != null && AgeScanningActivity.sharedImage.isValid()) {
            AgeScanningActivity.sharedImage.release();
            AgeScanningActivity.sharedImage = null;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_share);

        // Fields must be bound before anything below touches them; a view missing from the layout
        // fails here.
        ButterKnife.bind(this);
        // 获取图片路径
        imagePath = getIntent().getStringExtra("imagePath");
        // Defaults to -1 when the extra is missing, which fromId turns into UNKNOWN.
        shareSource = ShareSource.fromId(getIntent().getIntExtra("from_source", -1));

        //add stats
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "done_page");
        bundle.putString("from_source_s", shareSource.type);
        EventLogger.log(67240565, bundle);

        // fit the preview to the image's aspect ratio and the free space
        mMomentContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the sizing until after layout, when mMomentContainer has a real
                // height; decoding with inJustDecodeBounds reads only the image's dimensions, not
                // its pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                // The longer side of the image gets the screen width minus 16dp on each side, and
                // the other side follows the aspect ratio. For example, on a 1080px-wide screen at
                // 3px per dp the long side is 1080 - 96 = 984, so a 4000x3000 image becomes
                // 984x738 and a 3000x4000 image becomes 738x984.
                if (options.outWidth >= options.outHeight) {
                    layoutParams.width = DisplayUtils.getScreenSize(CommonShareActivity.this).x
                            - DisplayUtils.dp2px(CommonShareActivity.this, 16.0F) * 2;
                    layoutParams.height = (int) (layoutParams.width * (options.outHeight * 1.0F / options.outWidth));
                } else {
                    layoutParams.height = DisplayUtils.getScreenSize(CommonShareActivity.this).x
                            - DisplayUtils.dp2px(CommonShareActivity.this, 16.0F) * 2;
                    layoutParams.width = (int) (layoutParams.height * (options.outWidth * 1.0F / options.outHeight));
                }
                // The height is then capped at the container's height less 164dp, with the width
                // rescaled to keep the ratio. With a 1200px container the cap is 1200 - 492 = 708,
                // so the 738x984 portrait preview shrinks to 531x708.
                int maxHeight = mMomentContainer.getHeight() - DisplayUtils.dp2px(CommonShareActivity.this, 164.0F);
                if (layoutParams.height > maxHeight) {
                    layoutParams.height = maxHeight;
                    float height = layoutParams.height;
                    layoutParams.width = (int) (options.outWidth * 1.0F / options.outHeight * height);
                }
                // The posted runnable may run after the activity has started finishing, in which
                // case the preview is neither resized nor loaded.
                if (!isFinishing()) {
                    mImageView.setLayoutParams(layoutParams);
                    ImageLoadUtils.loadImage(mImageView.getContext(), mImageView, imagePath);
                }
            }
        });

        mDeleteBtn.setImageDrawable(TintUtils.getTintedDrawable(this, R.drawable.icon_delete, Color.BLACK));
        sharePresenter = new SharePresenter(this);
        // The presenter starts out ready with no link; each click calls setShareExtra again to
        // supply the current text and link.
        sharePresenter.onShareReady(true, null);
        ArrayList<ShareTarget> shareApps = SocialShareTargets.getInstance().getImageTargets();
        ArrayList<String> imagesPath = new ArrayList<>();
        imagesPath.add(imagePath);
        // Every share sends this same one-item list of paths.
        sharePresenter.setImagePaths(imagesPath);
        // config recycler view.
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ShareAppAdapter adapter = new ShareAppAdapter(this, shareApps, new ShareAppAdapter.OnShareClickListener() {
            @Override
            public void onShareAppClick(ShareTarget shareApp) {
                // setShareExtra runs before every share, so shareText and the link reflect the
                // latest upload result.
                setShareExtra();
                sharePresenter.shareTo(shareApp, shareText, false);
                // Share stat
                addShareStat(shareSource.type, shareApp.label);
            }

            @Override
            public void onMoreClick() {
                setShareExtra();
                sharePresenter.shareGeneric(false);
                // Share stat
                addShareStat(shareSource.type, "more");
            }

            private void setShareExtra() {
                // Only the AGE source (id 3) attaches text and a link; for every other source
                // shareText stays null and no link is passed.
                if (shareSource.id == 3) {
                    shareText = getResources().getString(R.string.share_text_information);
                    String resultUrl = ImageUploader.getResponseData();
                    Uri shareUrl = null;
                    if (!TextUtils.isEmpty(resultUrl)) {
                        // Base64.DEFAULT breaks its output into lines, so CR and LF are stripped
                        // before the result is appended to the template as the tail of the URL.
                        // Without an upload result, the generic information text is shared with no
                        // link.
                        String encodeResult = Base64.encodeToString(resultUrl.getBytes(), Base64.DEFAULT).replaceAll("\r|\n", "");
                        String shareUrlTemplate = AgeShareProp.getShareUrl();
                        shareUrl = Uri.parse(shareUrlTemplate + encodeResult);
                        shareText = getResources().getString(R.string.age_share_text);
                    }
                    sharePresenter.onShareReady(true, shareUrl);
                } else {
                    sharePresenter.onShareReady(true, null);
                }
            }

            // from is the ShareSource type, and to is the chosen app's label or more for the
            // generic chooser.
            private void addShareStat(String from, String to) {
                Bundle stats = new Bundle();
                stats.putString("from_source_s", "done_page");
                stats.putString("type_s", from);
                stats.putString("to_destination_s", to);
                EventLogger.log(67241845, stats);
            }
        });
        mShareRecyclerView.setAdapter(adapter);
        // show the rate-us dialog when the image-share scene is configured for this version
        mShareRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Half a second after creation, the rate-us prompt is offered for the image-share
                // scene; the source type is recorded only when the prompt was actually shown.
                RateUsConfig rateUsManager = RateUsConfig.InstanceHolder.getInstance();
                if (rateUsManager.showIfEligible(CommonShareActivity.this, RateUsConfig.RateUsScene.IMAGE_SHARE)) {
                    rateUsManager.source = shareSource.type;
                }
            }
        }, 500);
    }

    /**
     * Shows the auto-sync tip only when all of these hold: it has not been accepted, the guide is
     * enabled, it has been shown fewer than the configured number of times (3 when unset), and
     * enough minutes have passed since it was last shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppPreferences.getInstance().isAutoSyncTipAccepted()) {
            return;
        }
        if (!MomentAutoSyncGuideProp.getInstance(this).isEnabled()) {
            return;
        }
        int shownCount = AppPreferences.getInstance().getAutoSyncTipCount();
        int maxCount = MomentAutoSyncGuideProp.getInstance(this).getInt("times", 3);
        if (shownCount >= maxCount) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long delta = currentTimeMillis - AppPreferences.getInstance().getAutoSyncTipTime();
        // Minutes are converted to milliseconds for the comparison, so an interval of 30 minutes
        // gives 30 * 60 * 1000 = 1,800,000 ms.
        if (delta < MomentAutoSyncGuideProp.getInstance(this).getIntervalMinutes() * 60 * 1000) {
            return;
        }

        // Count and time are saved before the dialog appears, so a dismissed tip still uses up one
        // of the allowed showings and restarts the interval; onStart runs again on each return to
        // the page, and these checks keep the tip from repeating.
        AppPreferences.getInstance().setAutoSyncTipCount(shownCount + 1);
        AppPreferences.getInstance().setAutoSyncTipTime(currentTimeMillis);

        String title = getResources().getString(R.string.tips);
        String content = getResources().getString(R.string.moment_share_auto_sync_tip);
        String okText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        // State 10 routes the positive click to the accept branch of onDialogButtonClick.
        ConfirmDialog autoSyncDialog = ConfirmDialog.newInstance(title, content, 10, cancelText, okText, true);
        autoSyncDialog.listener = this;
        autoSyncDialog.show(getSupportFragmentManager(), "autoSyncDialog");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存变量
        outState.putString("imagePath", imagePath);
        // The source is saved as its id, in the same form as the intent, so fromId restores it the
        // same way.
        outState.putInt("from_source", shareSource.id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and overwrites the intent values with the saved ones.
        imagePath = savedInstanceState.getString("imagePath");
        shareSource = ShareSource.fromId(savedInstanceState.getInt("from_source", -1));
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        // Back releases any pending task and leaves through goHome with a null view, so it is
        // logged as a back and clears the task instead of returning to the previous screen.
        releasePendingTask();
        goHome(null);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the ad helper is released if onDelete ever created
        // it, and any remaining shared age image is released and cleared.
        releasePendingTask();
        NjordAccountReceiver.unregister(this, accountReceiver);
        if (deleteAdHelper != null) {
            deleteAdHelper.release();
        }
        if (AgeScanningActivity.sharedImage != null) {
            AgeScanningActivity.sharedImage.release();
            AgeScanningActivity.sharedImage = null;
        }
        super.onDestroy();
    }

    /**
     * Clears pendingTask after releasing it, so a second call, as from onBackPressed and then
     * onDestroy, does nothing.
     */
    private void releasePendingTask() {
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
    }


    @Override
    public final void onDialogButtonClick(final int state) {
        // State -1 comes from the delete dialog and 10 from the auto-sync tip; any other state is
        // ignored.
        switch (state) {
            case -1:
                // Confirm
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "done_page_delete");
                bundle.putString("from_source_s", "done_page");
                bundle.putString("type_s", shareSource.type);

                EventLogger.log(67262581, bundle);
                // The loading dialog appears only if onDelete has created the helper in this
                // instance.
                if (deleteAdHelper != null) {
                    deleteAdHelper.showLoadingDialog();
                }
                // The COMPLETE_DELETING credit task is reported through the credit library's
                // application context rather than this activity.
                CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.COMPLETE_DELETING, new CreditEvent());
                break;

            case 10:
                // Once accepted, onStart returns at its first check, and the tip never shows
                // again.
                AppPreferences.getInstance().setAutoSyncTipAccepted(true);
                break;

            default:
                break;
        }
    }

    /**
     * Cancelling either dialog does nothing; for the auto-sync tip, the count already saved in
     * onStart still applies.
     */
    @Override
    public final void onDialogCancel(int mode) {
    }

    /**
     * The share list comes from SocialShareTargets in onCreate, so targets passed in here are not
     * displayed.
     */
    @Override
    public final void showTargets(ArrayList<ShareTarget> apps) {

    }


}
