/*
 * Shows an intro screen that animates five tiles upward, then either forwards a logged-in user to
 * MomentHomeAct or reveals a title, slogan and login buttons. onCreate inflates the layout, binds
 * the views and posts the intro to mLoadingView so that measured sizes are available. The desc and
 * paths extras stored by newIntent are read back and passed to MomentHomeAct when login succeeds
 * or the fade ends. Login runs through a LoginManager kept in a field so that activity and
 * permission results can be forwarded to it. An upward fling on mTouchView or the back key closes
 * the screen.
 */
package com.fennomex.camera.lite.activites;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.FeatureFlags;

import java.util.ArrayList;

import org.njord.account.core.AccountManager;
import org.njord.account.core.exception.AccountException;
import org.njord.account.core.helper.AccountHelper;
import org.njord.account.core.login.LoginCallback;
import org.njord.account.core.login.LoginManager;
import org.njord.account.core.data.NjordAccountReceiver;
import org.njord.account.ui.data.JumpConfigData;
import org.njord.account.ui.view.AccountLoginLauncher;

/**
 * Acts as its own gesture and touch listener: onTouch feeds each event on mTouchView into
 * gestureDetector, and onFling is the callback that acts.
 */
public class MomentPullAct extends BaseActivity implements GestureDetector
        .OnGestureListener, View.OnTouchListener {

    /**
     * Filled by MomentPullAct$$ViewBinder during ButterKnife.bind in onCreate; package-private so
     * that the binder and IntroRiseListener can write to or read them.
     */
    @Bind(R.id.moment_pull_container)
    View mTouchView;
    @Bind(R.id.moment_pull_top_left)
    View mTopLeftView;
    @Bind(R.id.moment_pull_top_center)
    View mTopCenterView;
    @Bind(R.id.moment_pull_top_right)
    View mTopRightView;
    @Bind(R.id.moment_pull_below_left)
    View mBelowLeftView;
    @Bind(R.id.moment_pull_below_right)
    View mBelowRightView;
    @Bind(R.id.moment_pull_loading_view)
    View mLoadingView;
    @Bind(R.id.moment_pull_title)
    View mTitleView;
    @Bind(R.id.moment_pull_slogan)
    View mSloganView;
    @Bind(R.id.login_with_hint)
    View mHintView;
    @Bind(R.id.login_with_fb_btn)
    View mLoginFBView;
    @Bind(R.id.login_with_gp_btn)
    View mLoginGoogleView;
    /**
     * Fade that runs only for a logged-in user after the intro. It is kept in a field so that
     * onDestroy and onBackPressed can stop it before its end listener starts MomentHomeAct.
     */
    ValueAnimator fadeAnimator;

    /**
     * Created by the first onOpenClick made without a login; the null check there keeps repeat
     * taps from registering a second receiver.
     */
    NjordAccountReceiver accountReceiver;
    private GestureDetector gestureDetector;

    private final boolean active = false;
    private final String tag = "";


    /**
     * Replaced on each login call; when the factory throws, the previous value stays in place.
     */
    LoginManager loginManager;

    @OnClick (R.id.login_with_fb_btn)
    public void onLoginWithFb() {
        // Calls login with type 3 only when ClickThrottle allows the click, on top of the binder's
        // debouncing.
        if (ClickThrottle.isClickAllowed()) {
            login(3);
        }
    }

    @OnClick (R.id.login_with_gp_btn)
    public void onLoginWithGoogle() {
        // Same as onLoginWithFb, but passes type 2.
        if (ClickThrottle.isClickAllowed()) {
            login(2);
        }
    }

    /**
     * Builds the launch Intent. desc and paths are stored under key_default_desc and
     * key_default_paths and are later passed unchanged to MomentHomeAct.newIntent.
     */
    public static Intent newIntent(Context context, String desc, ArrayList<String> paths) {
        Intent intent = new Intent(context, MomentPullAct.class);
        intent.putExtra("key_default_desc", desc);
        intent.putExtra("key_default_paths", paths);
        return intent;
    }

    /**
     * Creates a LoginManager for the given type and starts its flow. If the factory throws
     * AccountException, a login_failed toast is shown and no login starts.
     */
    private void login(int type) {
        try {
            loginManager = LoginManager.Factory.create(this, type);
        } catch (AccountException e) {
            Toast.makeText(MomentPullAct.this,
                    MomentPullAct.this.getResources().getString(R.string.login_failed), Toast
                            .LENGTH_SHORT).show();
            return;
        }
        // Only onSuccess and onFailure act; the start, prepare and cancel callbacks do nothing, so
        // a cancelled login leaves the screen as it is.
        loginManager.login(new LoginCallback() {
            @Override
            public void onStart(int type) {

            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onCancel(int type) {
            }

            @Override
            public void onSuccess() {
                // Passes this activity's own extras on to MomentHomeAct and finishes, so going
                // back from the home page does not return here.
                startActivity(MomentHomeAct.newIntent(MomentPullAct.this, getIntent().getStringExtra
                        ("key_default_desc"), getIntent().getStringArrayListExtra("key_default_paths")));
                finish();
            }

            @Override
            public void onFailure(int type) {
                Toast.makeText(MomentPullAct.this,
                        MomentPullAct.this.getResources().getString(R.string.login_failed), Toast
                                .LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the current LoginManager, if there is one, so that a login flow
        // that launched another activity receives its answer.
        super.onActivityResult(requestCode, resultCode, data);
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, for a login flow that requested
        // permissions.
        if (loginManager != null) {
            loginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is on, the window may lay out beyond the screen limits, so the content can
        // draw under the system bars.
        if (FeatureFlags.isFullscreenEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_moment_pull);
        // Must follow setContentView, since binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "moment_star_page");
        bundle.putString("from_source_s", "home_page");
        // Logs the page view, with the page name and its source in the bundle.
        EventLogger.logEvent(67240565, bundle);
        gestureDetector = new GestureDetector(this, this);
        // Touches on the container go to the gesture detector; see onTouch.
        mTouchView.setOnTouchListener(this);
        // Intro animation; afterwards either go straight to the home page or reveal the login views
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this code until after layout, so the getY and getHeight calls
                // below return measured values. 200 / 5 is integer math, so the three lower tiles
                // rise by 40 dp, and OFFSET is 30 dp.
                final int dimensHeight = org.uma.util.DensityUtils.dp2px(CameraApp
                        .getAppContext(), 200 / 5);
                final int OFFSET = org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 30);
                // Intro animates from 0 to 1 over 640 ms, and IntroRiseListener moves the tiles by
                // that fraction.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                animator.setDuration(640L);
                animator.addUpdateListener(new IntroRiseListener(MomentPullAct.this, OFFSET, dimensHeight));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Login state is checked again when the intro ends, separately from the
                        // check made right after start below.
                        if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {

                            final int OFFSET1 = org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 40);
                            // Fade goes from 1 to 0 over one second, so (1 - value) climbs from 0
                            // to 1 and each tile moves a further 40 dp up as it fades.
                            fadeAnimator = ValueAnimator.ofFloat(1, 0);
                            fadeAnimator.setDuration(1000L);
                            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    mLoadingView.setAlpha(value);

                                    mTopCenterView.setAlpha(value);
                                    // Worked example: at value 1 the top-left and top-center tiles
                                    // sit at -OFFSET, where the intro left them; at value 0 they
                                    // reach -(OFFSET + OFFSET1), which is -70 dp in pixels.
                                    mTopCenterView.setTranslationY(-OFFSET + -OFFSET1 * 1.0f * (1 - value));

                                    mTopLeftView.setAlpha(value);
                                    mTopLeftView.setTranslationY(-OFFSET + -OFFSET1 * 1.0f * (1 - value));

                                    mTopRightView.setAlpha(value);
                                    // The other three tiles start at -OFFSET1, which equals the
                                    // intro's 40 dp height, so the fade begins without a jump and
                                    // ends at -80 dp.
                                    mTopRightView.setTranslationY(-OFFSET1 + -OFFSET1 * 1.0f * (1 - value));

                                    mBelowLeftView.setAlpha(value);
                                    mBelowLeftView.setTranslationY(-OFFSET1 + -OFFSET1 * 1.0f * (1 - value));

                                    mBelowRightView.setAlpha(value);
                                    mBelowRightView.setTranslationY(-OFFSET1 + -OFFSET1 * 1.0f * (1 - value));
                                }
                            });
                            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Cancelling the animator also fires onAnimationEnd, so after
                                    // a back press, or after a fling that finished the activity,
                                    // this check keeps MomentHomeAct from starting.
                                    if (!isFinishing()) {
                                        startActivity(MomentHomeAct.newIntent(MomentPullAct.this, getIntent().getStringExtra
                                                ("key_default_desc"), getIntent().getStringArrayListExtra("key_default_paths")));
                                        // With no transition animation, the home page replaces
                                        // this screen directly.
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
                            });
                            fadeAnimator.start();
                        }
                    }
                });
                animator.start();

                if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {

                    Task.delay(640L).continueWith(new Continuation<Void,
                            Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {

                    // Not logged in: the reveal positions all come from mLoadingView's measured
                    // bottom. baseY is that bottom minus 100 dp plus 14 dp. The title starts 20 dp
                    // lower, and the slogan's start is the title height plus 8 dp plus 10 dp below
                    // the title.
                    int sloganOutSize = org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 100);
                    final int titleOutSize = org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 20);
                    final int offsetScale = org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 30);
                    float baseY = mLoadingView.getY() + mLoadingView.getHeight() - sloganOutSize + org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 14);

                    final float titleY = baseY + org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 20);
                    final float sloganY = titleY + mTitleView.getHeight() + org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 8);
                    final float openY = sloganY + org.uma.util.DensityUtils.dp2px(CameraApp.getAppContext(), 10);

                    // Slides the loading view up by 100 dp over 300 ms.
                    ObjectAnimator hideLoadingAnim = ObjectAnimator.ofFloat(mLoadingView, "translationY", 0, -sloganOutSize);
                    hideLoadingAnim.setDuration(300L);
                    hideLoadingAnim.start();

                    // Staggered reveal: title, hint and slogan at 200 ms, mLoginFBView at 300 ms
                    // and mLoginGoogleView at 400 ms. Each continuation runs on the UI thread
                    // because it touches views.
                    Task.delay(200L).continueWith(new Continuation<Void,
                            Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {

                            // Views are made visible before animating, starting from alpha 0 at
                            // the first update.
                            mTitleView.setVisibility(View.VISIBLE);
                            mSloganView.setVisibility(View.VISIBLE);
                            mHintView.setVisibility(View.VISIBLE);

                            ValueAnimator animatorTitle = ValueAnimator.ofFloat(0, 1);
                            animatorTitle.setDuration(300L);
                            animatorTitle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener
                                    () {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    // The title moves up 20 dp from titleY, the hint shifts by the
                                    // same amount, and both fade in together.
                                    mTitleView.setY(titleY - titleOutSize * value);
                                    mHintView.setTranslationY(-titleOutSize * value);
                                    mTitleView.setAlpha(value);
                                    mHintView.setAlpha(value);
                                }
                            });
                            animatorTitle.start();

                            ValueAnimator animatorSlogan = ValueAnimator.ofFloat(0, 1);
                            animatorSlogan.setDuration(400L);
                            animatorSlogan.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();

                                    // The slogan rises 30 dp from openY to openY minus offsetScale
                                    // while it fades in.
                                    mSloganView.setY(openY - offsetScale * value);
                                    mSloganView.setAlpha(value);
                                }
                            });
                            animatorSlogan.start();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                    Task.delay(300L).continueWith(new Continuation<Void,
                            Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            mLoginFBView.setVisibility(View.VISIBLE);
                            ValueAnimator animatorOpen = ValueAnimator.ofFloat(0, 1);
                            animatorOpen.setDuration(400L);
                            animatorOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener
                                    () {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    // The button moves 30 dp up from its layout position as it
                                    // fades in over 400 ms.
                                    mLoginFBView.setTranslationY(-offsetScale * value);
                                    mLoginFBView.setAlpha(value);
                                }
                            });
                            animatorOpen.start();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                    Task.delay(400L).continueWith(new Continuation<Void,
                            Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            mLoginGoogleView.setVisibility(View.VISIBLE);
                            ValueAnimator animatorOpen = ValueAnimator.ofFloat(0, 1);
                            animatorOpen.setDuration(300L);
                            animatorOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener
                                    () {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    // Same 30 dp rise as mLoginFBView, but over a shorter 300 ms.
                                    mLoginGoogleView.setTranslationY(-offsetScale * value);
                                    mLoginGoogleView.setAlpha(value);
                                }
                            });
                            animatorOpen.start();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

            }
        });
    }

    @OnClick (R.id.moment_pull_open)
    void onOpenClick() {
        // Logs the tap every time. Only when no user is logged in does it open the login page.
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "moment_star_btn");
        bundle.putString("from_source_s", "moment_star_page");
        EventLogger.logEvent(67262581, bundle);

        if (!org.njord.account.core.helper.AccountHelper.isLoggedIn(CameraApp.getAppContext
                ())) {
            if (accountReceiver == null) {
                // The receiver finishes this screen after a login or a cancel on the login page; a
                // logout is ignored.
                accountReceiver = new NjordAccountReceiver() {
                    @Override
                    protected void onLogin() {
                        finish();
                    }


                    @Override
                    protected void onCancel() {
                        finish();

                    }

                    @Override
                    protected void onLogout() {
                    }
                };
                NjordAccountReceiver.register(this, accountReceiver);
            }
            AccountManager
                    .Config accountConfig = AccountManager.getConfig
                    (CameraApp.getAppContext());
            // The shared config is changed before launch: it gets this app's login layout, and
            // enabled is set to false.
            accountConfig.loginLayoutId = R.layout.activity_account_login;
            accountConfig.enabled = false;
            JumpConfigData jumpConfigData = new JumpConfigData();
            // Only the target component is set; no extras are attached to jumpConfigData.
            jumpConfigData.componentName = new ComponentName(CameraApp.getAppContext(), MomentHomeAct.class);
            AccountLoginLauncher.launch(CameraApp.getAppContext(), jumpConfigData
                    );
            Bundle loginPageBundle = new Bundle();
            loginPageBundle.putString("name_s", "moment_login_page");
            loginPageBundle.putString("from_source_s", "moment_star_page");
            // Uses the same event id as the page view in onCreate; the two are told apart by
            // name_s.
            EventLogger.logEvent(67240565, loginPageBundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the LoginManager. The fade's listeners are removed before cancel, so its end
        // listener cannot start MomentHomeAct after destruction.
        super.onDestroy();
        if (loginManager != null) {
            loginManager.destroy();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        NjordAccountReceiver.unregister(this, accountReceiver);
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the exit transition. Cancelling a running fade fires its
        // end listener, which sees isFinishing and does nothing.
        finish();
        overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_exit_from_top);
        if (fadeAnimator != null) {
            if (fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector keeps tracking a gesture, and can report onFling, only when onDown
        // returns true.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward fling: the start point is more than 20 px below the end point and the vertical
        // speed is above 200 px/s. For example, a move from y 500 to 450 at -800 px/s closes the
        // screen.
        if ((e1.getY() - e2.getY() > 20 && Math.abs(velocityY) > 200)) {
            finish();
            overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_exit_from_top);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, which is true for the down event, so the container keeps
        // receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The intro animation of MomentPullAct: the top-left and top-center tiles rise by offset, the
     * other three by height, as the value goes from 0 to 1. The fade that may follow starts from
     * these end positions.
     */
    static final class IntroRiseListener implements ValueAnimator.AnimatorUpdateListener {
        private final MomentPullAct activity;
        private final int offset;
        private final int height;

        IntroRiseListener(MomentPullAct activity, int offset, int height) {
            this.activity = activity;
            this.offset = offset;
            this.height = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Worked example with the values onCreate passes: at value 0.5 the top-left and
            // top-center tiles are at -15 dp, and the other three are at -20 dp, all in pixels.
            float value = (float) animation.getAnimatedValue();
            activity.mTopLeftView.setTranslationY(-offset * value);
            activity.mTopCenterView.setTranslationY(-offset * value);
            activity.mTopRightView.setTranslationY(-height * value);
            activity.mBelowLeftView.setTranslationY(-height * value);
            activity.mBelowRightView.setTranslationY(-height * value);
        }
    }
}
