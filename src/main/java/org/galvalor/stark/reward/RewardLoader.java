/*
 * Runs a waterfall over an ordered list of configs. loadNext starts the adapter for the config at
 * requestIndex, and adapterListener either moves to the next config on failure or hands the loaded
 * ad to listener. A handler message, armed for each attempt, ends the load with NETWORK_TIMEOUT
 * and cancels it. The context is held weakly, and losing it cancels the loader. Once cancelled is
 * set, onAdFailed returns at once, a late load is not passed on as loaded, and nothing more is
 * logged.
 */
package org.galvalor.stark.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.galvalor.stark.reward.common.Preconditions;
import org.galvalor.stark.reward.stats.RewardEventLogger;
import org.galvalor.stark.reward.event.RewardEvent;

public final class RewardLoader {

	public WeakReference<Context> contextRef;
	public List<RewardConfig> requests;
	private TimeoutHandler timeoutHandler;
	public int requestIndex;
	public boolean loading;
	private long timeoutMs;
	RewardAdapter.RewardAdapterListener adapterListener = new RewardAdapter.RewardAdapterListener() {

		@Override
		public final void onAdFailed(RewardError code) {
			if (cancelled) {
				return;
			}
			// requestIndex counts the configs already started. With three configs and index 1, the
			// second is tried next; once the index reaches the size, the last config's error goes
			// to onFailure.
			if (requests.size() > requestIndex) {
				loadNext();
			} else {
				onFailure(code);
				stopTimeout();
			}
		}

		@Override
		public final void onAdLoaded(RewardAd interReward) {
			// The success is logged before the listener hears of it. If the context is gone by
			// then, the listener gets NULL_CONTEXT instead of the ad.
			stopTimeout();
			Context context = getContext();
			if (context != null && !cancelled) {
				RewardEventLogger.log(context, event, 1, RewardError.RESULT_0K);
			}
			Context consumedContext = getContext();
			if (consumedContext == null) {
				onFailure(RewardError.NULL_CONTEXT);
			} else if (!cancelled && listener != null) {
				listener.onAdLoaded(interReward);
			}
		}
	};
	public boolean cancelled;
	private String sessionId;
	public RewardEvent event;
	private String placementId;
	public org.galvalor.stark.reward.listener.RewardListener listener;

	public RewardLoader(Context context, List<RewardConfig> requestConfigList, String placementId, long timeout) {
		Preconditions.checkNotNull(context, "Context may not be null.");
		this.contextRef = new WeakReference<>(context);
		this.placementId = placementId;
		requests = requestConfigList;
		timeoutMs = timeout;
		this.timeoutHandler = new TimeoutHandler();
		sessionId = UUID.randomUUID().toString();
		event = new RewardEvent(sessionId);
		event.placementId = placementId;
		event.resultType = 1;
		event.attempt = 0;
		event.duration = 0L;
		event.shown = false;
		event.rewarded = false;
	}

	public final void loadNext() {
		Context context = getContext();
		if (context != null) {
			// requestIndex must be below requests.size(). It advances before the adapter starts,
			// so a failure reported during the load picks the following config.
			RewardConfig requestConfig = requests.get(requestIndex++);
			if (timeoutMs > 0L) {
				timeoutHandler.sendEmptyMessageDelayed(0, timeoutMs);
			}
			try {
				requestConfig.sessionId = sessionId;
				if (requestConfig.extras != null) {
					// A session_id the caller already put in the extras is kept.
					if (!requestConfig.extras.containsKey("session_id")) {
						requestConfig.extras.put("session_id", sessionId);
					}
				}
				adapter = AdapterLoader.loadAdapter(context, requestConfig, adapterListener);
			} catch (Exception e) {
				onFailure(RewardError.UNSPECIFIED);
			}
		} else {
			onFailure(RewardError.NULL_CONTEXT);
			stopTimeout();
		}
	}

	private RewardAdapter adapter;

	final class TimeoutHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			// Reports the timeout once, then detaches the listener and cancels the loader so later
			// adapter results reach no one.
			loading = false;
			onFailure(RewardError.NETWORK_TIMEOUT);
			listener = null;
			cancel();
		}
	}

	final void stopTimeout() {
		timeoutHandler.removeCallbacksAndMessages(null);
		loading = false;
	}

	/**
	 * A lost context cancels the loader as a side effect, so any caller that sees null also finds
	 * cancelled set.
	 */
	final Context getContext() {
		Context context = contextRef.get();
		if (context == null) {
			cancel();
		}

		return context;
	}

	/**
	 * LOADER_CANCEL is logged only for the first cancel while loading is set. It is logged before
	 * cancelled is set, because logFailure skips cancelled loaders.
	 */
	public final void cancel() {
		if (loading && !cancelled) {
			logFailure(RewardError.LOADER_CANCEL);
		}
		contextRef.clear();
		cancelled = true;
		stopTimeout();
		if (adapter != null) {
			adapter.destroy();
		}
	}

	public final void onFailure(RewardError errorCode) {
		if (listener != null) {
			listener.onAdFailed(errorCode);
		}
		logFailure(errorCode);
	}

	private void logFailure(RewardError errorCode) {
		Context context = getContext();
		if (context != null && !cancelled) {
			RewardEventLogger.log(context, event, 0, errorCode);
		}
	}
}
