/*
 * Wraps a RewardAdManager for one placement and relays its callbacks to a single RewardListener.
 * load sets pendingShow and asks the manager for an ad. onAdLoaded hands the ad on only while a
 * listener is set and pendingShow is true. A reward grants whatever prop GlobalPropManager holds
 * at that moment. destroy drops the listener, so later callbacks fall through the null checks, and
 * then releases the manager.
 */
package com.fennomex.camera.lite.ad;

import android.content.Context;

import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.globalprop.GlobalPropManager;

import org.galvalor.stark.reward.common.RewardResult;

/**
 * A rewarded video for one placement, over RewardAdManager. load() asks for the video; once it is
 * ready and still wanted (pendingShow) the listener gets it to show, and the reward grants the
 * current global prop.
 */
public class RewardAd implements RewardAdManager.RewardAdListener {

    public interface RewardListener {
        void onRewardVerified(org.galvalor.stark.reward.RewardAd token);

        void onRewardGranted(GlobalProp prop);

        void onRewardFailed();

        void onRewardClosed();

        void onRewardDismissed();
    }

    public RewardListener listener;
    /**
     * Only load sets this, and this class never resets it. Once it is true, every later loaded ad
     * reaches the listener until a caller sets it to false.
     */
    public boolean pendingShow;
    private final RewardAdManager manager;

    public RewardAd(Context context, int placementId, String adUnitId) {
        manager = new RewardAdManager(context, placementId, adUnitId);
        // Registers this object before any load so that every manager callback arrives here.
        manager.listener = this;
    }

    public void load() {
        pendingShow = true;
        manager.loadAd(true);
    }

    public void destroy() {
        // The listener is cleared before release, so callbacks fired during or after release are
        // dropped.
        listener = null;
        manager.release();
    }

    @Override
    public void onAdLoaded(org.galvalor.stark.reward.RewardAd rewardAd) {
        if (listener != null && pendingShow) {
            listener.onRewardVerified(rewardAd);
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            // A close always reports both callbacks, with onRewardClosed first.
            listener.onRewardClosed();
            listener.onRewardDismissed();
        }
    }

    @Override
    public void onAdFailed() {
        if (listener != null) {
            listener.onRewardFailed();
        }
    }

    @Override
    public void onAdRewarded(RewardResult result) {
        if (listener != null) {
            // The prop is read when the reward arrives, not when the ad was loaded.
            listener.onRewardGranted(GlobalPropManager.getInstance().globalProp);
        }
    }
}
