/*
 * Shows one goods item from the credit store and lets the user exchange credit for it. onCreate
 * reads goodsId from the launching intent and calls loadGoods. loadGoods fetches the details,
 * fills the banner and text views on success, and swaps to the retry panel on failure. storeEnter
 * asks a logged-out user to log in; otherwise it exchanges the loaded goods and then reloads the
 * details without a dialog. One LoadingDialog2 instance is shared by the detail load and the
 * exchange. Their callbacks dismiss it or finish it with a message, and onDestroy dismisses it
 * too.
 */
package com.fennomex.camera.lite.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.SettingActivity;
import com.fennomex.camera.lite.ad.widget.LoadingDialog2;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.view.banner.Banner;
import com.fennomex.camera.lite.credit.view.banner.loader.BannerImageLoader;
import com.fennomex.camera.lite.util.TintUtils;
import com.fennomex.camera.lite.util.ToastUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import org.njord.account.net.callback.AccountCallback;
import org.njord.account.core.helper.AccountHelper;
import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;
import org.njord.credit.entity.GoodsModel;

public class CreditStoreDetailActivity extends BaseActivity {
    @Bind(R.id.store_banner)
    Banner storeImg;
    @Bind(R.id.store_score)
    TextView storeScore;
    @Bind(R.id.store_sold)
    TextView storeSold;
    @Bind(R.id.store_name)
    TextView storeName;
    @Bind(R.id.store_time)
    TextView storeTime;
    @Bind(R.id.store_state)
    TextView storeState;
    @Bind(R.id.store_enter)
    TextView storeEnter;
    @Bind(R.id.credit_back)
    ImageView mCreditBack;
    @Bind(R.id.root_layout)
    View rootLayout;
    @Bind(R.id.store_load_failed_container)
    RelativeLayout loadFailedView;

    private Activity activity;
    /**
     * Set only after a successful load; storeEnter ignores taps while it is null.
     */
    private GoodsModel goods;
    /**
     * Defaults to 0 when the intent carries no goodsId extra.
     */
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_store_detail);
        ButterKnife.bind(this);
        activity = this;
        goodsId = getIntent().getIntExtra("goodsId", 0);
        loadGoods(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the details for goodsId. showLoading decides whether onStart shows the dialog and
     * whether success or failure closes it. The reload after an exchange passes false, so the
     * result message set just before it is left in place.
     */
    private void loadGoods(final boolean showLoading) {
        // The back icon is tinted again on every load, including retries and reloads after an
        // exchange.
        Drawable backDrawable = TintUtils.getTintedDrawable(CameraApp.getAppContext(), R.drawable.ic_nav_back, getResources().getColor(R.color.credit_black_80));
        mCreditBack.setImageDrawable(backDrawable);
        CreditManager.getInstance(CreditConfig.appContext).loadGoodsDetail(goodsId, new AccountCallback() {
            @Override
            public final void onSuccess(Object result) {
                GoodsModel model = (GoodsModel) result;
                // isDestroyed exists only from API 17, so older devices check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(activity == null || activity.isDestroyed()
                            || activity.isFinishing())) {
                        goods = model;
                        // The exchange button becomes clickable only once goods holds a loaded
                        // model.
                        storeEnter.setClickable(true);
                        // banner setup: images, style, image loader, indicators and pager
                        storeImg.imageUrls = model.imgs;
                        // count drives both the indicator visibility chosen below and whether the
                        // pager may scroll.
                        storeImg.count = storeImg.imageUrls.size();
                        // bannerStyle is forced to 0, so the switch below always takes its default
                        // branch and changes no indicator.
                        storeImg.bannerStyle = 0;
                        storeImg.imageLoader = new BannerImageLoader();
                        int visibility;
                        if (storeImg.count > 1) {
                            visibility = View.VISIBLE;
                        } else {
                            visibility = View.GONE;
                        }
                        switch (storeImg.bannerStyle) {
                            case 1:
                                storeImg.indicator.setVisibility(visibility);
                                break;
                            case 2:
                                storeImg.numIndicator.setVisibility(visibility);
                                break;
                            case 3:
                                storeImg.numIndicatorInside.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            case 4:
                                storeImg.indicator.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            case 5:
                                storeImg.indicatorInside.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            default:
                                break;
                        }
                        storeImg.setImageList(storeImg.imageUrls);
                        storeImg.currentItem = 1;
                        // The pager adapter and page listener are created only on the first load.
                        // Later loads reuse them and just set the adapter on the pager again, so
                        // the listener is not added twice.
                        if (storeImg.adapter == null) {
                            storeImg.adapter = storeImg.new BannerPagerAdapter();
                            storeImg.viewPager.addOnPageChangeListener(storeImg);
                        }
                        storeImg.viewPager.setAdapter(storeImg.adapter);
                        storeImg.viewPager.setFocusable(true);
                        storeImg.viewPager.setCurrentItem(1);
                        if (storeImg.gravity != -1) {
                            storeImg.indicator.setGravity(storeImg.gravity);
                        }
                        // Swiping is allowed only when the banner is scrollable and has at least
                        // two images; with a single image it is locked.
                        if (storeImg.scrollable && storeImg.count > 1) {
                            storeImg.viewPager.setScrollable(true);
                        } else {
                            storeImg.viewPager.setScrollable(false);
                        }
                        if (storeImg.autoPlay) {
                            storeImg.startAutoPlay();
                        }
                        storeScore.setText(model.credit + " " + getString(R.string.credit_score));
                        storeSold.setText(getString(R.string.credit_store_sold) + "：" + model.sold);
                        storeName.setText(model.name);
                        // validity is in seconds, and dividing by 60, 60 and 24 converts it to
                        // days. For example, 259200 seconds shows as 3.
                        storeTime.setText(getString(R.string.credit_store_time) + "：" + (model.validity / 60 / 60 / 24) + " " + getString(R.string.credit_store_time_day));
                        // desc is rendered as HTML rather than shown as plain text.
                        storeState.setText(Html.fromHtml(model.desc));

                        if (showLoading) {
                            updateLoadingDialog(null);
                        }
                        // Shows the content and hides the retry panel, reversing any earlier
                        // failed load.
                        rootLayout.setVisibility(View.VISIBLE);
                        loadFailedView.setVisibility(View.GONE);
                    }
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        goods = model;
                        storeEnter.setClickable(true);
                        // banner setup: images, style, image loader, indicators and pager
                        storeImg.imageUrls = model.imgs;
                        storeImg.count = storeImg.imageUrls.size();
                        storeImg.bannerStyle = 0;
                        storeImg.imageLoader = new BannerImageLoader();
                        int visibility;
                        if (storeImg.count > 1) {
                            visibility = View.VISIBLE;
                        } else {
                            visibility = View.GONE;
                        }
                        switch (storeImg.bannerStyle) {
                            case 1:
                                storeImg.indicator.setVisibility(visibility);
                                break;
                            case 2:
                                storeImg.numIndicator.setVisibility(visibility);
                                break;
                            case 3:
                                storeImg.numIndicatorInside.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            case 4:
                                storeImg.indicator.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            case 5:
                                storeImg.indicatorInside.setVisibility(visibility);
                                storeImg.updateTitle();
                                break;
                            default:
                                break;
                        }
                        storeImg.setImageList(storeImg.imageUrls);
                        storeImg.currentItem = 1;
                        if (storeImg.adapter == null) {
                            storeImg.adapter = storeImg.new BannerPagerAdapter();
                            storeImg.viewPager.addOnPageChangeListener(storeImg);
                        }
                        storeImg.viewPager.setAdapter(storeImg.adapter);
                        storeImg.viewPager.setFocusable(true);
                        storeImg.viewPager.setCurrentItem(1);
                        if (storeImg.gravity != -1) {
                            storeImg.indicator.setGravity(storeImg.gravity);
                        }
                        if (storeImg.scrollable && storeImg.count > 1) {
                            storeImg.viewPager.setScrollable(true);
                        } else {
                            storeImg.viewPager.setScrollable(false);
                        }
                        if (storeImg.autoPlay) {
                            storeImg.startAutoPlay();
                        }
                        storeScore.setText(model.credit + " " + getString(R.string.credit_score));
                        storeSold.setText(getString(R.string.credit_store_sold) + "：" + model.sold);
                        storeName.setText(model.name);
                        storeTime.setText(getString(R.string.credit_store_time) + "：" + (model.validity / 60 / 60 / 24) + " " + getString(R.string.credit_store_time_day));
                        storeState.setText(Html.fromHtml(model.desc));

                        if (showLoading) {
                            updateLoadingDialog(null);
                        }
                        rootLayout.setVisibility(View.VISIBLE);
                        loadFailedView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                // With showLoading, the dialog ends on the load-failure message. In either case
                // the content is hidden and the retry panel shown.
                if (showLoading) {
                    updateLoadingDialog(getString(R.string.tensor_flow_library_fail));
                }
                rootLayout.setVisibility(View.GONE);
                loadFailedView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onStart() {
                // Only loads that ask for it show the dialog. The shared instance is created on
                // first use and shown under the tag savingdialog unless it is already added.
                if (showLoading) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog2.newInstance(getResources().getString(R.string.loading));
                    }
                    try {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        loadingDialog.setMessage(getResources().getString(R.string.loading));
                        if (loadingDialog.isAdded()) {
                            loadingDialog.startLoading();
                        } else {
                            loadingDialog.show(fragmentTransaction, "savingdialog");
                            loadingDialog.startLoading();
                        }
                    } catch (Exception e) {
                        // the dialog cannot be shown in the current state
                    }
                }
            }

            @Override
            public final void onFinish() {

            }
        });
    }

    /**
     * Shared by detail loads and exchanges; created on first use and then reused.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Null text dismisses the dialog; non-null text ends it with that message. Nothing happens if
     * the dialog was never created.
     */
    private void updateLoadingDialog(String text) {
        if (loadingDialog != null) {
            if (text == null) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.finishWithMessage(text);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog if any load or exchange ever created it.
        updateLoadingDialog(null);
    }

    /**
     * Listener for the not-enough-credit dialog. Confirming opens CreditActivity with true and the
     * tag credit_store_detail; cancelling does nothing.
     */
    ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogButtonClick(int position) {
            CreditActivity.start(CreditStoreDetailActivity.this, true, "credit_store_detail");
        }

        @Override
        public void onDialogCancel(int position) {

        }
    };

    @OnClick(R.id.store_load_failed_retry)
    void onRetry() {
        // Hides the retry panel and reloads with the dialog. The content stays hidden until a load
        // succeeds.
        loadFailedView.setVisibility(View.GONE);
        loadGoods(true);
    }


    @OnClick(R.id.store_enter)
    void storeEnter() {
        // Logged-out users only get the login dialog, and no exchange is attempted.
        if (!AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ConfirmDialog.newLoginDialog(CameraApp.getAppContext()).show(fragmentTransaction, "login_dialog");
        } else {
            // Before the first successful load, goods is null and the tap is ignored.
            if (goods != null) {
                CreditManager.getInstance(CreditConfig.appContext).exchangeGoods(goods, new AccountCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Ends the dialog with the success message, then fetches the details again
                        // without a dialog.
                        updateLoadingDialog(getString(R.string.credit_store_success));
                        loadGoods(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Every failure first ends the dialog with the generic failure message,
                        // then picks a follow-up by code.
                        updateLoadingDialog(getString(R.string.credit_store_fail));
                        // 60001: not enough credit, 60002: goods not enough
                        if (code == 60001) {
                            ConfirmDialog dialog = ConfirmDialog.newInstance(
                                    getResources().getString(R.string.tips),
                                    getResources().getString(R.string.credit_not_enough),
                                    8,
                                    getResources().getString(R.string.camera_internal_cancel),
                                    getResources().getString(R.string.goto_earn_credit), true);
                            // Confirming this dialog opens the credit screen through
                            // dialogListener.
                            dialog.listener = dialogListener;
                            dialog.show(CreditStoreDetailActivity.this.getSupportFragmentManager(),
                                    "earn_credit");
                        } else if (code == 60002) {
                            ToastUtils.show(CreditStoreDetailActivity.this, R.string.goods_not_enough);
                        } else {
                            ToastUtils.show(CreditStoreDetailActivity.this, R.string.credit_store_fail);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog2.newInstance(getResources().getString(R.string.loading));
                        }
                        try {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            // Clears the dialog's callback before reuse and switches the message
                            // to the exchange loading text, so the exchange dialog differs from
                            // the detail-load one.
                            loadingDialog.callback = null;
                            loadingDialog.setMessage(getString(R.string.credit_store_loading));
                            if (loadingDialog.isAdded()) {
                                loadingDialog.startLoading();
                            } else {
                                loadingDialog.show(fragmentTransaction, "savingdialog");
                                loadingDialog.startLoading();
                            }
                        } catch (Exception e) {
                            // the dialog cannot be shown in the current state
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The custom exit animation is applied only when this activity is not the root of its
        // task.
        if (!isTaskRoot()) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @OnClick(R.id.credit_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.credit_setting)
    void goSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        // Opening settings uses a different animation pair from the one finish uses.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
