/*
 * Drives a charging lock screen by reading battery state, reacting to event-bus codes, loading a
 * native ad and showing a clean summary with that ad. The constructor reads the sticky
 * ACTION_BATTERY_CHANGED intent and registers the presenter on the BatteryLockerManager event bus.
 * From then on, onDispatchEventBus turns numeric event codes into progress labels, animations and
 * delayed messages for the shared handler. Handler message 2 picks the charging or the plain
 * locker ad manager, then either reuses the head of that manager's cache under a show limit or
 * builds a new loader; any loaded ad lands in nativeAd. showCleanResult later fills adView with
 * the clean result and binds nativeAd to its views according to a remote view-bind config.
 * applyBatteryInfo must run before message 2 can do anything, because it sets batteryInfo, which
 * message 2 and notifyChargingState both read.
 */
package org.galvalor.sdk.fragment.presenter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.sword.taskmanager.memory.MemoryUtils;

import org.galvalor.sdk.R;
import org.galvalor.sdk.ad.AdConfig;
import org.galvalor.sdk.ad.AdLoadCallback;
import org.galvalor.sdk.ad.AdPlatformUtils;
import org.galvalor.sdk.ad.AdStateListener;
import org.galvalor.sdk.ad.AdSwitch;
import org.galvalor.sdk.ad.ChargingAdManager;
import org.galvalor.sdk.ad.LockerAdManager;
import org.galvalor.sdk.batterylocker.core.BatteryLockerManager;
import org.galvalor.sdk.batterylocker.core.BatteryLockerView;
import org.galvalor.sdk.batterylocker.model.BatteryInfo;
import org.galvalor.sdk.charging.ChargingStateManager;
import org.galvalor.sdk.fragment.model.ProgressInfo;
import org.galvalor.sdk.fragment.model.LockerViewState;
import org.galvalor.sdk.fragment.view.ChargingLockerView;
import org.galvalor.sdk.notification.icon.IconUtils;
import org.galvalor.sdk.storage.StorageUtils;
import org.galvalor.sdk.utils.ChargingCleanView;
import org.galvalor.sdk.utils.ChargingLockerAdView;
import org.galvalor.sdk.utils.LockerAdUtils;
import org.galvalor.sdk.utils.PrefsUtils;
import org.galvalor.sdk.utils.TextFormatter;
import org.galvalor.sdk.view.SpanUtils;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdNetwork;
import org.galvalor.stark.nativeads.NativeRequestOptions;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.uma.bus.BusEvent;

public class ChargingLockerPresenter {
    /**
     * Level shown in the progress views. It starts from the sticky intent, where it is -1 if the
     * level extra is absent, and is replaced by the event's level on codes 3000003 and 3000026.
     */
    public int displayLevel;
    public ChargingLockerView lockerView;
    public Context context;

    //电量信息存储
    public BatteryInfo batteryInfo;
    /**
     * Raw EXTRA_LEVEL from the sticky intent, -1 when missing. applyBatteryInfo copies it into
     * batteryInfo when that object has no status yet.
     */
    public int batteryLevel;
    /**
     * Holds the BatteryManager.EXTRA_STATUS value (charging, full, discharging and so on), not a
     * plug type. It is -1 when the extra is missing.
     */
    public int plugStatus;
    /**
     * True for both BATTERY_STATUS_CHARGING and BATTERY_STATUS_FULL, so a full battery still on
     * the charger counts as charging here.
     */
    public boolean isCharging;

    //充电锁屏View
    public BatteryLockerView batteryLocker;
    LockerViewState viewState;

    //C清理内存view
    public ChargingCleanView cleanView;

    //C清理操作
    public boolean cleanPending;

    //清理状态阈值
    public int memoryUsage;
    /**
     * Memory and storage usage are whole percentages from event 3000021. Each is compared with its
     * threshold using >=, so a threshold of 0 lets any usage qualify.
     */
    public int storageUsage;
    public int memoryThreshold;
    public int storageThreshold;
    /**
     * Shown by showCleanResult after dividing by 1000, and reset to 0 at the end of every
     * showCleanResult call, whether or not anything was displayed.
     */
    long cleanedBytes;

    private String levelHighTag = "H";
    private String levelMediumTag = "M";

    //Ad
    public String channel;
    public String placement;
    public String tagName;
    /**
     * Must be non-null whenever showCleanResult runs, since that method reads adView.canShow
     * before any check.
     */
    public ChargingLockerAdView adView;
    /**
     * Written only by the load callbacks in handler message 2. Its presence gates handler messages
     * 7 to 9 and picks the ad branch in showCleanResult.
     */
    public NativeAd nativeAd;

    // Clock texts, set by the view on each tick
    public String weekText, timeText, dateText;


    /**
     * readBatteryStatus runs before registration, so lockerView must already accept
     * startAnimations and stopAnimations calls at construction time.
     */
    public ChargingLockerPresenter(ChargingLockerView lockerView, Context context) {

        this.lockerView = lockerView;

        this.context = context;

        //初始化电量信息
        readBatteryStatus();

        // After this call, posts to the bus, including this presenter's own 3000025 and 3000026
        // posts from applyBatteryInfo, are delivered to onDispatchEventBus.
        BatteryLockerManager.getInstance(context).eventBus.register(this);
    }

    /**
     * Marks a clean as started; its result is shown with the next 3000031 event.
     */
    public final void startClean() {
        // Only handler messages 7 to 9 clear this flag again. Event 3000031 reads it but leaves it
        // set.
        cleanPending = true;
    }

    /**
     * Animates the given float property, for example View.TRANSLATION_Y, from 0 to distance using
     * ObjectAnimator's default duration and interpolator. The start is always 0, not the view's
     * current value.
     */
    public final void startTranslateAnimation(View view, Property<View, Float> property, int distance) {
        ObjectAnimator.ofFloat(view, property, 0f, distance).start();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the presenter. Only what values 2, 3 and 7 to 9 do anything; all others fall to
     * default.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Starts an ad fetch or a cache reuse. It does nothing until applyBatteryInfo has
                // set batteryInfo.
                case 2: {
                    if (batteryInfo == null) {
                        break;
                    }
                    int type;

                    // Maps the charge type to an ad type. Charge type 0 gives ad type 1 (plain
                    // locker placement, config index 1) and charge type 1 gives ad type 0
                    // (charging placement, config index 0). Any other value falls back to
                    // batteryInfo.isCharging(), so charging picks 0.
                    switch (ChargingStateManager.getInstance(context).getChargeType()) {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 0;
                            break;
                        default:
                            type = batteryInfo.isCharging() ? 0 : 1;
                            break;
                    }

                    // Both managers' listeners are replaced on every message 2 with listeners
                    // whose click callback does nothing, whichever ad type is chosen.
                    ChargingAdManager.getInstance(context).listener = new AdStateListener() {
                        @Override
                        public void onAdClicked() {
                        }
                    };

                    LockerAdManager.getInstance(context).listener = new AdStateListener() {
                        @Override
                        public void onAdClicked() {
                        }
                    };

                    // Type 0 uses the charging manager with config index 0 and pref key
                    // "adShowTimes.charginglocker". The else branch repeats the same steps with
                    // index 1 and key "adShowTimes.locker".
                    if (type == 0) {
                        //加载充电锁屏广告
                        ChargingAdManager manager = ChargingAdManager.getInstance(context.getApplicationContext());
                        // The callback only stores the ad. Nothing is displayed until
                        // showCleanResult runs.
                        AdLoadCallback callback = new AdLoadCallback() {
                            @Override
                            public void onAdLoaded(NativeAd nativeAd) {
                                ChargingLockerPresenter.this.nativeAd = nativeAd;
                            }
                        };
                        // When the ad switch is disabled, nothing is reused or loaded and nativeAd
                        // keeps whatever it held.
                        if (!AdSwitch.getInstance(manager.context).isDisabled()) {
                            if (manager.adCache == null) {
                                manager.adCache = new ArrayList<>();
                            }
                            // lastLoadTime and the interval are both milliseconds. With an
                            // interval of 60000 and a last load 30000 ms ago, now > lastLoadTime
                            // and 30000 <= 60000, so the whole block is skipped.
                            long now = System.currentTimeMillis();
                            long elapsed = now - manager.lastLoadTime;
                            long interval = AdConfig.getInstance(manager.context).getLoadInterval(0);
                            // A lastLoadTime later than now, for example after a clock change,
                            // fails now > lastLoadTime and so lets a load through. A loader that
                            // is still loading blocks both reuse and reload.
                            if (!(now > manager.lastLoadTime && elapsed <= interval)
                                    && (manager.loader == null || !manager.loader.isLoading())) {
                                // Only the head of the cache is examined; later entries are
                                // untouched on this pass.
                                if (manager.adCache.size() > 0) {
                                    manager.currentAd = manager.adCache.get(0);
                                    // A cached ad is reused only if it is not expired, not yet
                                    // shown and not destroyed; any other ad goes to the discard
                                    // step below.
                                    if (manager.currentAd != null && !manager.currentAd.isExpired()
                                            && !manager.currentAd.isImpressed()
                                            && !manager.currentAd.isDestroyed()) {
                                        // Per-placement show counter: a stored value at or above
                                        // the maximum resets to 0 and the cached ad is dropped. A
                                        // value of 0 or more below the maximum is incremented.
                                        // With a maximum of 3, a stored 2 becomes 3 and
                                        // the ad is reused; the next pass sees 3, resets to 0 and
                                        // loads anew.
                                        int showTimes = PrefsUtils.getInt(manager.context, "adShowTimes.charginglocker");
                                        boolean overLimit;
                                        if (showTimes >= AdConfig.getInstance(manager.context).getMaxShowTimes(0)) {
                                            showTimes = 0;
                                            overLimit = true;
                                        } else {
                                            if (showTimes >= 0) {
                                                showTimes++;
                                            }
                                            overLimit = false;
                                        }
                                        PrefsUtils.putInt(manager.context, "adShowTimes.charginglocker", showTimes);
                                        if (!overLimit) {
                                            //复用缓存中的广告
                                            callback.onAdLoaded(manager.currentAd);
                                            manager.onAdUsed(manager.currentAd);
                                            return;
                                        }
                                    }
                                    // Reached when the head ad fails the checks above or hits the
                                    // show limit. The ad is destroyed, detached from its view and
                                    // listener, then removed from the head of the cache.
                                    if (manager.currentAd != null) {
                                        NativeAd cachedAd = manager.currentAd;
                                        cachedAd.destroy();
                                        cachedAd.clear((View) null);
                                        cachedAd.setNativeEventListener((NativeAd.NativeEventListener) null);
                                    }
                                    manager.adCache.remove(0);
                                }
                                // A fresh load always resets the counter, so a new ad starts at 0
                                // shows.
                                PrefsUtils.putInt(manager.context, "adShowTimes.charginglocker", 0);
                                String strategy = AdConfig.getInstance(manager.context).getStrategy(0);
                                long strategyTimeout = AdConfig.getInstance(manager.context).getStrategyTimeout(0);
                                long waitTime = AdConfig.getInstance(manager.context).getWaitTime(0);
                                boolean prepareBanner = AdConfig.getInstance(manager.context).isPrepareBanner(0);
                                boolean prepareIcon = AdConfig.getInstance(manager.context).isPrepareIcon(0);
                                long facebookTimeout = AdConfig.getInstance(manager.context).getFacebookTimeout(0);
                                long admobTimeout = AdConfig.getInstance(manager.context).getAdmobTimeout(0);
                                // The old loader's listener is cleared before it is destroyed, so
                                // a late result from it cannot reach the callback.
                                if (manager.loader != null) {
                                    manager.loader.setListener(null);
                                    manager.loader.destroy();
                                }
                                // currentAd still points at the last ad examined, if any. Its
                                // listener is cleared and it is destroyed before the new loader
                                // replaces it.
                                if (manager.currentAd != null) {
                                    manager.currentAd.setNativeEventListener((NativeAd.NativeEventListener) null);
                                    manager.currentAd.destroy();
                                }
                                // The loader is built for a fixed placement string. The strategy
                                // and its timeout from config index 0 are passed to the loader as
                                // they are.
                                NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(manager.context,
                                        "M-SingleSLocker-Charging-018").setStrategy(strategy, strategyTimeout);
                                NativeRequestOptions.Builder optionsBuilder = new NativeRequestOptions.Builder();
                                optionsBuilder.prepareBanner = prepareBanner;
                                optionsBuilder.waitTime = waitTime;
                                optionsBuilder.prepareIcon = prepareIcon;
                                // Facebook is added before AdMob, each with its own configured
                                // timeout. The request options carry the configured wait time and
                                // the banner and icon prepare flags.
                                manager.loader = loaderBuilder.setOptions(optionsBuilder
                                        .addNetwork(NativeAdNetwork.FACEBOOK_NATIVE, facebookTimeout)
                                        .addNetwork(NativeAdNetwork.ADMOB_NATIVE, admobTimeout).build()).build();
                                // LoadListener links the loader's results back to this manager and
                                // to the callback that stores the ad in nativeAd.
                                manager.loader.setListener(new ChargingAdManager.LoadListener(manager, callback));
                                manager.loader.controller.load();
                                // The timestamp is taken after load() has started, so the throttle
                                // window above counts from the request, not from its result.
                                manager.lastLoadTime = System.currentTimeMillis();
                            }
                        }
                    }else {
                        //加载普通锁屏广告
                        LockerAdManager manager = LockerAdManager.getInstance(context.getApplicationContext());
                        // Plain locker branch: identical flow to the charging branch, but it uses
                        // config index 1, its own show counter and a separate placement string.
                        AdLoadCallback callback = new AdLoadCallback() {
                            @Override
                            public void onAdLoaded(NativeAd nativeAd) {
                                ChargingLockerPresenter.this.nativeAd = nativeAd;
                            }
                        };
                        if (!AdSwitch.getInstance(manager.context).isDisabled()) {
                            if (manager.adCache == null) {
                                manager.adCache = new ArrayList<>();
                            }
                            long now = System.currentTimeMillis();
                            long elapsed = now - manager.lastLoadTime;
                            long interval = AdConfig.getInstance(manager.context).getLoadInterval(1);
                            if (!(now > manager.lastLoadTime && elapsed <= interval)
                                    && (manager.loader == null || !manager.loader.isLoading())) {
                                if (manager.adCache.size() > 0) {
                                    manager.currentAd = manager.adCache.get(0);
                                    if (manager.currentAd != null && !manager.currentAd.isExpired()
                                            && !manager.currentAd.isImpressed()
                                            && !manager.currentAd.isDestroyed()) {
                                        // This counter is separate from the charging counter, so
                                        // the two placements reach their show limits
                                        // independently.
                                        int showTimes = PrefsUtils.getInt(manager.context, "adShowTimes.locker");
                                        boolean overLimit;
                                        if (showTimes >= AdConfig.getInstance(manager.context).getMaxShowTimes(1)) {
                                            showTimes = 0;
                                            overLimit = true;
                                        } else {
                                            if (showTimes >= 0) {
                                                showTimes++;
                                            }
                                            overLimit = false;
                                        }
                                        PrefsUtils.putInt(manager.context, "adShowTimes.locker", showTimes);
                                        if (!overLimit) {
                                            //复用缓存中的广告
                                            callback.onAdLoaded(manager.currentAd);
                                            manager.onAdUsed(manager.currentAd);
                                            return;
                                        }
                                    }
                                    if (manager.currentAd != null) {
                                        NativeAd cachedAd = manager.currentAd;
                                        cachedAd.destroy();
                                        cachedAd.clear((View) null);
                                        cachedAd.setNativeEventListener((NativeAd.NativeEventListener) null);
                                    }
                                    manager.adCache.remove(0);
                                }
                                PrefsUtils.putInt(manager.context, "adShowTimes.locker", 0);
                                String strategy = AdConfig.getInstance(manager.context).getStrategy(1);
                                long strategyTimeout = AdConfig.getInstance(manager.context).getStrategyTimeout(1);
                                long waitTime = AdConfig.getInstance(manager.context).getWaitTime(1);
                                boolean prepareBanner = AdConfig.getInstance(manager.context).isPrepareBanner(1);
                                boolean prepareIcon = AdConfig.getInstance(manager.context).isPrepareIcon(1);
                                long facebookTimeout = AdConfig.getInstance(manager.context).getFacebookTimeout(1);
                                long admobTimeout = AdConfig.getInstance(manager.context).getAdmobTimeout(1);
                                if (manager.loader != null) {
                                    manager.loader.setListener(null);
                                    manager.loader.destroy();
                                }
                                if (manager.currentAd != null) {
                                    manager.currentAd.setNativeEventListener((NativeAd.NativeEventListener) null);
                                    manager.currentAd.destroy();
                                }
                                NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(manager.context,
                                        "M-SingleSLocker-Main-019").setStrategy(strategy, strategyTimeout);
                                NativeRequestOptions.Builder optionsBuilder = new NativeRequestOptions.Builder();
                                optionsBuilder.prepareBanner = prepareBanner;
                                optionsBuilder.waitTime = waitTime;
                                optionsBuilder.prepareIcon = prepareIcon;
                                manager.loader = loaderBuilder.setOptions(optionsBuilder
                                        .addNetwork(NativeAdNetwork.FACEBOOK_NATIVE, facebookTimeout)
                                        .addNetwork(NativeAdNetwork.ADMOB_NATIVE, admobTimeout).build()).build();
                                manager.loader.setListener(new LockerAdManager.LoadListener(manager, callback));
                                manager.loader.controller.load();
                                manager.lastLoadTime = System.currentTimeMillis();
                            }
                        }
                    }

                    break;
                }
                default:
                    break;

                // Low-battery cue, posted by event 3000021 when the battery is not charging and
                // its level is 20 or below.
                case 3:
                    //电量提示
                    lockerView.startShakeAnimation();
                    break;
                // Clean-finished messages. With no ad loaded, the message is dropped and
                // cleanPending stays set, so a later 3000031 event can still show the result.
                case 7:
                case 8:
                case 9:
                    //清理异步通知
                    if (nativeAd==null){
                        return;
                    }
                    showCleanResult();
                    if (cleanView != null) {
                        cleanView.stop();
                    }
                    cleanPending = false;
                    // Passing null removes every pending message and runnable on this handler,
                    // including any queued message 2 or 3.
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    //电池状态监听
    public BatteryLockerView.BatteryLockerListener batteryListener = new BatteryLockerView.BatteryLockerListener() {
        // Level changes and status changes both post the same code 3000009 with the timestamp, so
        // subscribers cannot tell which of the two happened.
        @Override
        public final void onLevelChanged(long when) {
            //电量改变
            BatteryLockerManager.getInstance(null).eventBus.post(new BusEvent(3000009, Long.valueOf(when)));
        }

        @Override
        public final void onStatusChanged(long when) {
            //充电状态改变
            BatteryLockerManager.getInstance(null).eventBus.post(new BusEvent(3000009, Long.valueOf(when)));
        }
    };

    /**
     * 读取电池状态和电量
     */
    public final void readBatteryStatus() {
        // registerReceiver with a null receiver registers nothing. It returns the current sticky
        // battery intent, or null when there is none.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Any exception here leaves the battery fields at their previous values, which are 0 and
        // false on the first call from the constructor.
        try {
            Intent batteryIntent = context.registerReceiver(null, batteryFilter);

            if (batteryIntent != null) {
                // Both extras default to -1 when absent.
                plugStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                // A -1 status counts as not charging.
                isCharging = plugStatus == BatteryManager.BATTERY_STATUS_CHARGING
                        || plugStatus == BatteryManager.BATTERY_STATUS_FULL;

                displayLevel = batteryLevel;

                // Animations run only while charging below 100. A missing level (-1) while
                // charging also starts them.
                if(isCharging && batteryLevel != 100){
                    lockerView.startAnimations();
                }else {
                    lockerView.stopAnimations();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     *  应用电池信息
     */
    public final void applyBatteryInfo(BatteryLockerManager manager) {
        // Takes the manager's receiver's BatteryInfo by reference, so the changes made below also
        // change the receiver's object.
        batteryInfo = manager.batteryReceiver.batteryInfo;

        batteryInfo.updateTime = -1L;

        // Status 0 is treated as "no reading yet". In that case, and only when the sticky intent
        // said charging, the intent's status and level are copied in.
        if (batteryInfo.status == 0 && isCharging) {
            batteryInfo.status = plugStatus;
            batteryInfo.level = batteryLevel;
        }

        // A new BatteryLockerView is created on every call and wired to batteryListener.
        batteryLocker = new BatteryLockerView(context);
        batteryLocker.listener = batteryListener;

        BatteryLockerView locker = batteryLocker;
        int level = batteryInfo.level;
        int status = batteryInfo.status;
        int plugged = batteryInfo.plugged;
        locker.level = level;
        locker.status = status;
        locker.plugged = plugged;
        // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING. Below 100 it takes the charging
        // update, tracked by lastChargingLevel. Any other case uses updateLevel, tracked by
        // lastLevel. Each update runs only when both inner views exist and the level has changed.
        if (status == 2 && level < 100) {
            if (locker.batteryView != null && locker.progressView != null && locker.lastChargingLevel != level) {
                locker.updateChargingLevel(level);
                locker.lastChargingLevel = level;
            }
        } else if (locker.batteryView != null && locker.progressView != null && locker.lastLevel != level) {
            locker.updateLevel(level);
            locker.lastLevel = level;
        }

        // Order of steps: the charging look of the locker view is set, then 3000025 reports the
        // charging flag, then 3000026 hands batteryInfo to subscribers, this presenter included.
        handleBatteryInfo(batteryInfo);

        notifyChargingState();

        BatteryLockerManager.getInstance(context).eventBus.post(new BusEvent(3000026, batteryInfo));
    }

    private void handleBatteryInfo(BatteryInfo batteryInfo) {
        if (batteryInfo.isCharging()) {
            if (batteryLocker != null) {
                batteryLocker.startCharging();
            }
        } else {
            if (batteryLocker != null) {
                batteryLocker.stopCharging();
            }
        }
    }

    @Keep
    public void onDispatchEventBus(BusEvent event) {
        if (event == null) {
            return;
        }

        switch (event.what) {

            case 3000001: {
                int desResId;
                // Event data is a BatteryInfo. At 100 the label says charged and animations are
                // left as they are; below 100 animations start. The value shown is displayLevel,
                // not the event's level.
                if (((BatteryInfo) event.data).level == 100) {
                    desResId = R.string.charginglocker_battery_charged_already;
                } else {
                    lockerView.startAnimations();
                    desResId = R.string.charginglocker_battery_charging;
                }
                ProgressInfo batteryViewModel = new ProgressInfo();
                batteryViewModel.label = context.getResources().getString(desResId);
                batteryViewModel.value = displayLevel;
                lockerView.setBatteryProgress(batteryViewModel);
                break;
            }

            // Switches to the temperature label and stops animations, while still showing
            // displayLevel.
            case 3000002: {
                lockerView.stopAnimations();
                ProgressInfo batteryViewModel = new ProgressInfo();
                batteryViewModel.label = context.getResources().getString(R.string.charginglocker_battery_temperature);
                batteryViewModel.value = displayLevel;
                lockerView.setBatteryProgress(batteryViewModel);
                break;
            }

            case 3000003:
            case 3000026: {
                // For both codes, the event's level replaces displayLevel before the progress is
                // redrawn without a label.
                BatteryInfo info = (BatteryInfo) event.data;

                if (info != null) {
                    handleBatteryInfo(info);
                    displayLevel = info.level;
                    refreshBatteryLevel();
                }

                //充电完成状态回填
                if (info.isCharging() && displayLevel == 100) {
                    // A charging battery at 100 gets the charged label back and its animations
                    // stopped, after the plain redraw above.
                    ProgressInfo batteryViewModel = new ProgressInfo();
                    batteryViewModel.label = context.getResources().getString(R.string.charginglocker_battery_charged_already);
                    batteryViewModel.value = displayLevel;
                    lockerView.setBatteryProgress(batteryViewModel);
                    lockerView.stopAnimations();
                }
                break;
            }

            // Recomputes memory and storage usage on every event. For example, a used-to-total
            // ratio of 0.734 times 100 truncates to 73.
            case 3000021: {// 充电状态以及电池电量反馈
                BatteryInfo info = (BatteryInfo) event.data;
                long totalMemory = MemoryUtils.getTotalMemory();
                memoryUsage = (int) (MemoryUtils.getRatio(MemoryUtils.getUsedMemory(), totalMemory) * 100.0F);
                storageUsage = (int) StorageUtils.getUsedPercent();

                ProgressInfo batteryViewModel = new ProgressInfo();
                int desResId = R.string.charginglocker_battery_temperature;
                if (info.isCharging()) {
                    if (info.level == 100) {
                        //已充满
                        desResId = R.string.charginglocker_battery_charged_already;
                    } else {
                        //充电中
                        desResId = R.string.charginglocker_battery_charging;
                    }
                }
                batteryViewModel.label = context.getResources().getString(desResId);
                batteryViewModel.value = displayLevel;
                lockerView.showBatteryProgress(batteryViewModel);

                // Charging ends handling here. The animation choice uses info.level from the
                // event.
                if (info.isCharging()) {
                    // While charging, the prompts below are never reached: animations run below
                    // 100 and stop at 100.
                    if (info.level != 100) {
                        //非满电显示充电动画
                        lockerView.startAnimations();
                        break;
                    }
                    lockerView.stopAnimations();
                    break;
                }
                // Priority when not charging: a level of 20 or below posts message 3 after 100 ms
                // and skips both usage prompts. Otherwise memory is checked first, and a memory
                // prompt ends the case before storage is checked.
                if (info.level <= 20) {
                    handler.sendEmptyMessageDelayed(3, 100L);
                    break;
                }

                // 距上次提示超过配置的间隔(分钟)才再次提示
                if (memoryUsage >= memoryThreshold) {
                    long lastTime = PrefsUtils.getLong(context, "memory.interval.time", 0L);
                    long now = System.currentTimeMillis();
                    AdConfig config = AdConfig.getInstance(context);
                    long defaultInterval = config.getLong("memory.interval.time", 0L);
                    long intervalMinutes = config.remoteConfig.getLong(config.context, "baG0oiK", defaultInterval);
                    // A negative interval is treated as 0. If now is not later than the stored
                    // time, for example after a clock change, no prompt is sent until it is.
                    if (now > lastTime && now - lastTime > (intervalMinutes < 0L ? 0L : intervalMinutes) * 60000L) {
                        PrefsUtils.putLong(context, "memory.interval.time", System.currentTimeMillis());
                        handler.sendEmptyMessageDelayed(4, 100L);
                        break;
                    }
                }
                // Reached when memory is under its threshold or its prompt is still inside the
                // interval. It uses the same time rule with its own pref key and remote value.
                if (storageUsage >= storageThreshold) {
                    long lastTime = PrefsUtils.getLong(context, "storage.interval.time", 0L);
                    long now = System.currentTimeMillis();
                    AdConfig config = AdConfig.getInstance(context);
                    long defaultInterval = config.getLong("storage.interval.time", 0L);
                    long intervalMinutes = config.remoteConfig.getLong(config.context, "QGcQh9b", defaultInterval);
                    if (now > lastTime && now - lastTime > (intervalMinutes < 0L ? 0L : intervalMinutes) * 60000L) {
                        PrefsUtils.putLong(context, "storage.interval.time", System.currentTimeMillis());
                        handler.sendEmptyMessageDelayed(5, 100L);
                    }
                }
                break;
            }

            case 3000023:
                lockerView.refresh();
                lockerView.stopAnimations();
                break;

            // cleanPending is not cleared on this path, so every later 3000031 shows the result
            // again until handler messages 7 to 9 clear the flag.
            case 3000031:
                if (cleanPending) {
                    showCleanResult();
                }

                refreshBatteryLevel();
                break;

            // Stops the clean animation and dismisses the ad view; each is skipped when its field
            // is null.
            case 3000032:
                if (cleanView != null) {
                    cleanView.stop();
                }
                if (adView!= null){
                    adView.dismiss();
                }
                break;

            default:
                break;
        }
    }

    public final void notifyChargingState() {
        // A status of 0 means batteryInfo has no reading yet, so the sticky intent's isCharging
        // decides. Otherwise BatteryInfo.isCharging() decides. batteryInfo must be non-null, which
        // applyBatteryInfo guarantees by running first.
        if (batteryInfo.status == 0) {
            if (isCharging) {
                BatteryLockerManager.getInstance(context).eventBus.post(new BusEvent(3000025, Boolean.valueOf(true)));
            } else {
                BatteryLockerManager.getInstance(context).eventBus.post(new BusEvent(3000025, Boolean.valueOf(false)));
            }
        } else {
            if (batteryInfo.isCharging()) {
                //正在充电
                BatteryLockerManager.getInstance(context).eventBus.post(new BusEvent(3000025, Boolean.valueOf(true)));
            } else {
                BatteryLockerManager.getInstance(context).eventBus.post(new BusEvent(3000025, Boolean.valueOf(false)));
            }
        }
    }

    private void showCleanResult() {
        // When canShow is false, nothing is displayed, but cleanedBytes is still reset and the
        // progress redrawn.
        if (this.adView.canShow) {
            this.adView.setBackgroundColor(context.getResources()
                    .getColor(R.color.charginglocker_50_black));
            TextFormatter textFormatter = new TextFormatter(adView.context);
            // Zero cleaned bytes shows the "nothing to clean" texts. Otherwise the byte count
            // divided by 1000 is shown followed by "MB".
            if (cleanedBytes > 0L) {
                float totalClean = cleanedBytes / 1000.0F;
                float formattedClean;
                if (TextFormatter.decimalFormat != null) {
                    try {
                        formattedClean = Float.parseFloat(TextFormatter.decimalFormat.format(totalClean));
                    } catch (Exception e) {
                        formattedClean = 0.0F;
                    }
                } else {
                    formattedClean = 0.0F;
                }
                // The formatted value is used only when it is above 0. With cleanedBytes 40 the
                // quotient is 0.04; if the format rounds that to 0, fails to parse, or is absent,
                // 0.04 itself is shown.
                float shownClean = !(formattedClean > 0.0F) ? totalClean : formattedClean;
                adView.titleView.setText(SpanUtils.getColoredText(
                        textFormatter.context,
                        R.string.charginglocker_clean_icon_toast_layout_clean_finish_title,
                        R.color.charginglocker_ad_btn_normal,
                        shownClean + "MB"));
                adView.summaryView.setText(R.string.charginglocker_clean_icon_toast_layout_clean_finish_summary);
            } else {
                adView.titleView.setText(R.string.charginglocker_clean_icon_toast_layout_clean_no_ram2clean_title);
                adView.summaryView.setText(R.string.charginglocker_clean_icon_toast_layout_clean_no_ram2clean_summary);
            }
            //设置图标
            adView.appIconView.setImageDrawable(IconUtils.getAppIcon(adView.context, adView.context.getPackageName()));
            // With no ad, both ad areas are hidden, the summary is shown, and DismissTask closes
            // it after 1500 ms.
            if (nativeAd == null) {
                adView.adPanel.setVisibility(View.GONE);
                adView.adLayout.setVisibility(View.GONE);
                LockerAdUtils.showAdView(adView, adView.context);
                adView.adLayout.postDelayed(new ChargingLockerAdView.DismissTask(adView), 1500L);
            } else {
                // If getBaseNativeAd returns null, the ad areas are made visible but no fields are
                // filled and showAdView is not called.
                adView.adLayout.setVisibility(View.VISIBLE);
                adView.adPanel.setVisibility(View.VISIBLE);
                BaseNativeAd baseAd = nativeAd.getBaseNativeAd();
                if (baseAd != null) {
                    adView.nativeAd = nativeAd;
                    // The banner shows only when the main image has a URL. The default drawable is
                    // set first as a placeholder while ImageLoader fetches the image.
                    boolean hasBanner = baseAd.mainImage == null ? false : baseAd.mainImage.url != null;
                    adView.bannerView.setVisibility(hasBanner ? View.VISIBLE : View.GONE);
                    adView.bannerView.setImageDrawable(adView.context.getResources()
                            .getDrawable(R.drawable.charginglocker_default_banner));
                    if (hasBanner) {
                        ImageLoader.load(baseAd.mainImage.url, adView.bannerView, null);
                    }
                    if (baseAd.iconImage != null && baseAd.iconImage.url != null) {
                        adView.iconView.setImageDrawable(adView.context.getResources()
                                .getDrawable(R.drawable.charginglocker_default_banner));
                        ImageLoader.load(baseAd.iconImage.url, adView.iconView, null);
                        adView.iconView.setVisibility(View.VISIBLE);
                    } else {
                        adView.iconView.setVisibility(View.GONE);
                    }
                    // An empty or null call-to-action falls back to the bundled call-to-action
                    // string.
                    if (TextUtils.isEmpty(baseAd.callToAction)) {
                        adView.actionView.setText(adView.context.getResources()
                                .getString(R.string.charginglocker_call_to_action));
                    } else {
                        adView.actionView.setText(baseAd.callToAction);
                    }
                    adView.adTitleView.setText(baseAd.title);
                    adView.adSummaryView.setText(baseAd.text);
                    NativeAd ad = adView.nativeAd;
                    // View-bind config index 3 maps ad ids to binding modes. A missing or empty
                    // config, an empty ad id, or an id not in the map all fall back to the full
                    // binding.
                    String custom = AdConfig.getInstance(adView.context).getViewBindConfig(3);
                    Map<String, Integer> adIds = AdPlatformUtils.parseViewBindConfig(custom);
                    NativeAdNetwork platform = ad.getNetworkType();
                    String adId = AdPlatformUtils.getAdId(platform, ad);
                    if (adIds == null || adIds.isEmpty() || TextUtils.isEmpty(custom) || TextUtils
                            .isEmpty(adId) || !adIds.containsKey(adId)) {
                        NativeViewBinder.Builder aViewBinder = new NativeViewBinder.Builder(adView.adLayout);
                        aViewBinder.titleId = R.id.textView_title;
                        aViewBinder.textId = R.id.textView_summary;
                        aViewBinder.iconImageId = R.id.imageView_icon;
                        aViewBinder.mainImageId = R.id.banner;
                        aViewBinder.adChoiceContainerId = R.id.ad_choice;
                        aViewBinder.callToActionId = R.id.action;
                        ad.prepare(aViewBinder.build());
                    } else {
                        // Mode 0 and unknown modes bind every field. Mode 1 binds only the main
                        // image and the ad choice container. Mode 2 binds text, icon and call to
                        // action but not the main image. useWholeView decides whether the whole ad
                        // layout is the root in modes 1 and 2.
                        int mode = adIds.get(adId);
                        switch (mode) {
                            case 0: {
                                NativeViewBinder.Builder aViewBinder = new NativeViewBinder.Builder(adView.adLayout);
                                aViewBinder.titleId = R.id.textView_title;
                                aViewBinder.textId = R.id.textView_summary;
                                aViewBinder.iconImageId = R.id.imageView_icon;
                                aViewBinder.mainImageId = R.id.banner;
                                aViewBinder.adChoiceContainerId = R.id.ad_choice;
                                aViewBinder.callToActionId = R.id.action;
                                ad.prepare(aViewBinder.build());
                                break;
                            }
                            case 1: {
                                View renderedView = AdPlatformUtils.useWholeView(platform, ad) ? adView.adLayout : adView.bannerView;
                                NativeViewBinder.Builder aViewBinder = new NativeViewBinder.Builder(renderedView);
                                aViewBinder.mainImageId = R.id.banner;
                                aViewBinder.adChoiceContainerId = R.id.ad_choice;
                                ad.prepare(aViewBinder.build());
                                // The content view stays clickable with no listener, so taps on it
                                // are consumed there instead of reaching a parent.
                                adView.adContentView.setOnClickListener(null);
                                adView.adContentView.setClickable(true);
                                break;
                            }
                            case 2: {
                                View renderedView = AdPlatformUtils.useWholeView(platform, ad) ? adView.adLayout : adView.adContentView;
                                NativeViewBinder.Builder aViewBinder = new NativeViewBinder.Builder(renderedView);
                                aViewBinder.titleId = R.id.textView_title;
                                aViewBinder.iconImageId = R.id.imageView_icon;
                                aViewBinder.textId = R.id.textView_summary;
                                aViewBinder.adChoiceContainerId = R.id.ad_choice;
                                aViewBinder.callToActionId = R.id.action;
                                ad.prepare(aViewBinder.build());
                                break;
                            }
                            default: {
                                NativeViewBinder.Builder aViewBinder = new NativeViewBinder.Builder(adView.adLayout);
                                aViewBinder.titleId = R.id.textView_title;
                                aViewBinder.textId = R.id.textView_summary;
                                aViewBinder.iconImageId = R.id.imageView_icon;
                                aViewBinder.mainImageId = R.id.banner;
                                aViewBinder.adChoiceContainerId = R.id.ad_choice;
                                aViewBinder.callToActionId = R.id.action;
                                ad.prepare(aViewBinder.build());
                                break;
                            }
                        }
                    }
                    // Shown only after prepare has bound the ad to its views.
                    LockerAdUtils.showAdView(adView, adView.context);
                }
            }
            // Tapping anywhere on the ad view dismisses it. This listener is set only when canShow
            // is true.
            this.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ChargingLockerPresenter.this.adView.dismiss();
                }
            });
        }
        // Resets on every call, so a second showCleanResult without new bytes shows the "nothing
        // to clean" texts.
        this.cleanedBytes = 0L;
        refreshBatteryLevel();
    }

    /**
     * Redraws displayLevel with no label, so the label field of the progress info stays null.
     */
    private void refreshBatteryLevel() {
        ProgressInfo batteryProgress = new ProgressInfo();
        batteryProgress.value = displayLevel;
        lockerView.showBatteryProgress(batteryProgress);
    }
}
