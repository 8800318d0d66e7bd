/*
 * Holds the credit screen's data and passes it to registered listeners: user info, tasks, actives,
 * goods and a paged list of store items. Tasks, actives and goods each load through the
 * CreditService from CreditManager. Each load records success or failure in loadedStates and
 * reports an aggregate 0/1/2 state to loadStateListener when its call finishes. Store items come
 * from a lazily created FeedLoader, accumulate across pages without duplicate ids, and are
 * delivered on the UI thread. Two static helpers set store button text from download, unlock and
 * price state.
 */
package com.fennomex.camera.lite.credit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.globalprop.CreditStorePaymentProp;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.dao.CartoonItemHelper;
import com.fennomex.camera.lite.store.dao.CreditDao;
import com.fennomex.camera.lite.store.dao.EffectItemHelper;
import com.fennomex.camera.lite.store.dao.MaskItemHelper;
import com.fennomex.camera.lite.store.dao.PipItemHelper;
import com.fennomex.camera.lite.store.dao.StickerItemHelper;
import com.fennomex.camera.lite.store.dao.StoreItemLoader;
import com.fennomex.camera.lite.store.net.FeedLoader;
import com.fennomex.camera.lite.store.view.SmallProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.njord.account.core.helper.AccountHelper;
import org.njord.account.net.callback.AccountCallback;
import org.njord.credit.CreditConfig;
import org.njord.credit.CreditService;
import org.njord.credit.entity.ActiveModel;
import org.njord.credit.entity.CreditTaskModel;
import org.njord.credit.entity.GoodsModel;
import org.njord.credit.manager.CreditManager;
import org.njord.credit.manager.CreditUserUtils;
import org.njord.credit.util.ActiveParser;

public final class CreditTaskManager {
	/**
	 * Service singleton from CreditManager, built on CreditConfig.appContext; it performs the
	 * task, active and goods requests and supplies the score.
	 */
	public CreditService creditManager;
	public CreditUserInfo userInfo;

	public List<ActiveModel> actives;
	public List<StoreBaseBean> storeItems;
	public List<CreditTaskModel> taskModels;
	public List<GoodsModel> goods;

	public final int FIRST_PAGE = 1;
	public final int PAGE_SIZE = 10;
	/**
	 * page and lastTime are what loadStore passes to loadStorePage. lastTime starts at
	 * construction time and is replaced by each successful feed's time. hasMore mirrors the last
	 * feed result, and loading blocks a second feed request while one is in flight.
	 */
	public int page = 1;
	public boolean hasMore = true;
	public boolean loading;
	public long lastTime = System.currentTimeMillis();

	/**
	 * Created on the first addListener call and null until then, which every notifying method
	 * checks for.
	 */
	public List<CreditDataListener> listeners;
	public LoadStateListener loadStateListener;
	/**
	 * When set, this replaces the listener loop for task, active and goods results, but only while
	 * listeners is non-null and non-empty.
	 */
	private CreditDataListener dataListener;

	// which of the three lists have been loaded successfully
	ConcurrentMap<String, Boolean> loadedStates = new ConcurrentHashMap<String, Boolean>();

	private CreditStorePaymentProp helper;

	public Context context;
	private FeedLoader feedLoader;
	private FeedLoader.FeedCallback feedCallback;

	/**
	 * Keeps the caller's context for the feed error toast and for loadLocalTasks, while account
	 * and feed calls use CameraApp.getAppContext().
	 */
	public CreditTaskManager(Context context) {
		this.context = context;
		creditManager = CreditManager.getInstance(CreditConfig.appContext);
		helper = new CreditStorePaymentProp();
	}

	/**
	 * Each setter stores its list and marks its key true in loadedStates. These three keys are the
	 * only ones written, so the map holds at most three entries.
	 */
	public final void setTaskModels(List<CreditTaskModel> list) {
		taskModels = list;
		loadedStates.put("taskModelsList", true);
	}

	public final void setActives(List<ActiveModel> list) {
		actives = list;
		loadedStates.put("activesList", true);
	}

	public final void setGoods(List<GoodsModel> list) {
		goods = list;
		loadedStates.put("goodsList", true);
	}

	public final void addListener(CreditDataListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<CreditDataListener>();
		}
		listeners.add(listener);
	}

	/**
	 * Removing a listener that was never added changes nothing, apart from creating the list empty
	 * if it did not yet exist.
	 */
	public final void removeListener(CreditDataListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<CreditDataListener>();
		}
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public final void refreshUserInfo() {
		if (userInfo == null) {
			userInfo = new CreditUserInfo();
		}
		// When logged out, only loggedIn is updated; the id, nickname, avatar and score from an
		// earlier logged-in refresh stay in place.
		userInfo.loggedIn = AccountHelper.isLogin(CameraApp.getAppContext());
		if (userInfo.loggedIn) {
			userInfo.userId = CreditUserUtils.getUserId(CameraApp.getAppContext());
			userInfo.nickName = AccountHelper
					.getAccount(CameraApp.getAppContext()).nickName;
			userInfo.avatarUrl = AccountHelper.getAccount(CameraApp.getAppContext()).avatarUrl;
			// The score is turned into a String by concatenation, so a score of 120 becomes "120".
			userInfo.score = "" + creditManager.getScore();
		}
		// Listeners are notified even when logged out, each receiving the same userInfo object.
		if (listeners != null && listeners.size() > 0) {
			for (CreditDataListener listener : listeners) {
				listener.onUserInfo(userInfo);
			}
		}
	}

	/**
	 * Reads the cached task list, copies it into a new list, stores the copy and notifies every
	 * listener directly, without consulting dataListener. Returns the copy, or returns null
	 * without notifying anyone when no cached list exists.
	 */
	public final List<CreditTaskModel> loadLocalTasks() {
		List<CreditTaskModel> tasks = CreditTaskModel.getTaskList(context);
		if (tasks != null) {
			List<CreditTaskModel> filtered = new ArrayList<CreditTaskModel>();
			for (CreditTaskModel t : tasks) {
				filtered.add(t);
			}
			setTaskModels(filtered);
			if (listeners != null && listeners.size() > 0) {
				for (CreditDataListener listener : listeners) {
					listener.onTasks(filtered);
				}
			}
			return filtered;
		}
		return null;
	}

	public final void loadTasks() {
		creditManager.loadTasks(new AccountCallback() {
			@Override
			public final void onSuccess(Object result) {
				// The result is cast unchecked to a task list; a null result leaves taskModels and
				// loadedStates untouched.
				List<CreditTaskModel> tasks = (List<CreditTaskModel>) result;
				if (tasks != null) {
					List<CreditTaskModel> filtered = new ArrayList<CreditTaskModel>();
					for (CreditTaskModel t : tasks) {
						filtered.add(t);
					}
					setTaskModels(filtered);
					if (listeners != null && listeners.size() > 0) {
						if (dataListener != null) {
							dataListener.onTasks(filtered);
						} else {
							for (CreditDataListener listener : listeners) {
								listener.onTasks(filtered);
							}
						}
					}
				}
			}

			@Override
			public final void onFinish() {
				// The state is 2 when all three keys are recorded and true, 1 when all three are
				// recorded and any is false, and 0 while fewer than three are recorded. For
				// example, if tasks and goods succeed and actives fails before ever loading, there
				// are three entries with one false, giving 1. If the actives call has not finished
				// yet, only two entries exist and the result is 0.
				if (loadStateListener != null) {
					if (loadedStates.size() == 3) {
						if (loadedStates.get("activesList") && loadedStates.get("goodsList")
								&& loadedStates.get("taskModelsList")) {
							loadStateListener.onLoadFinished(2);
						} else {
							loadStateListener.onLoadFinished(1);
						}
					} else {
						loadStateListener.onLoadFinished(0);
					}
				}
			}

			@Override
			public final void onStart() {
				if (loadStateListener != null) {
					loadStateListener.onLoadStart();
				}
			}

			@Override
			public final void onFailure(int errorCode, String message) {
				// A failure records false only when no task list has ever been stored, so an
				// earlier success from this call or loadLocalTasks keeps its true flag.
				if (taskModels == null) {
					loadedStates.put("taskModelsList", false);
				}
			}
		});
	}

	public final void loadActives() {
		creditManager.loadActives(new AccountCallback() {
			@Override
			public final void onSuccess(Object result) {
				List rawActives = (List) result;
				List<ActiveModel> parsed = ActiveParser
						.parse(CameraApp.getAppContext(), rawActives);
				// Actives are stored and delivered only when the raw list is non-null and parsing
				// yields at least one model. An empty parse leaves activesList unrecorded unless
				// onFailure marks it.
				if (rawActives != null && parsed.size() > 0) {
					setActives(parsed);
					if (listeners != null && listeners.size() > 0) {
						if (dataListener != null) {
							dataListener.onActives(parsed);
						} else {
							for (CreditDataListener listener : listeners) {
								listener.onActives(parsed);
							}
						}
					}
				}
			}

			@Override
			public final void onFinish() {
				// This is the same three-way state computation as in loadTasks. Each load reports
				// the state at its own finish, and the one finishing last sees every entry
				// recorded so far.
				if (loadStateListener != null) {
					if (loadedStates.size() == 3) {
						if (loadedStates.get("activesList") && loadedStates.get("goodsList")
								&& loadedStates.get("taskModelsList")) {
							loadStateListener.onLoadFinished(2);
						} else {
							loadStateListener.onLoadFinished(1);
						}
					} else {
						loadStateListener.onLoadFinished(0);
					}
				}
			}

			@Override
			public final void onStart() {
				if (loadStateListener != null) {
					loadStateListener.onLoadStart();
				}
			}

			@Override
			public final void onFailure(int errorCode, String message) {
				if (actives == null) {
					loadedStates.put("activesList", false);
				}
			}
		});
	}

	public final void loadGoods() {
		creditManager.loadGoods(new AccountCallback() {
			@Override
			public final void onSuccess(Object result) {
				List<GoodsModel> goodsList = (List<GoodsModel>) result;
				// Goods are stored as returned, without copying, whenever the result is non-null,
				// even if the list is empty.
				if (goodsList != null) {
					setGoods(goodsList);
					if (listeners != null && listeners.size() > 0) {
						if (dataListener != null) {
							dataListener.onGoods(goodsList);
						} else {
							for (CreditDataListener listener : listeners) {
								listener.onGoods(goodsList);
							}
						}
					}
				}
			}

			@Override
			public final void onFinish() {
				if (loadStateListener != null) {
					if (loadedStates.size() == 3) {
						if (loadedStates.get("activesList") && loadedStates.get("goodsList")
								&& loadedStates.get("taskModelsList")) {
							loadStateListener.onLoadFinished(2);
						} else {
							loadStateListener.onLoadFinished(1);
						}
					} else {
						loadStateListener.onLoadFinished(0);
					}
				}
			}

			@Override
			public final void onStart() {
				if (loadStateListener != null) {
					loadStateListener.onLoadStart();
				}
			}

			@Override
			public final void onFailure(int errorCode, String message) {
				if (goods == null) {
					loadedStates.put("goodsList", false);
				}
			}
		});
	}

	/**
	 * Requests the current page at the current lastTime; the page field itself is not changed
	 * here.
	 */
	public final void loadStore() {
		loadStorePage(page, lastTime);
	}

	/**
	 * A linear scan that matches on id with ==. It expects storeItems to be non-null, which
	 * onSuccess ensures before calling it.
	 */
	final boolean containsItem(StoreBaseBean item) {
		for (StoreBaseBean exist : storeItems) {
			if (exist.id == item.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The callback is built once and attached to the loader, so later calls reuse it. The loading
	 * flag then drops any call made while a request is pending. The page size sent is 10, the same
	 * as PAGE_SIZE.
	 */
	public final void loadStorePage(final int pageToLoad, long timestamp) {
		if (feedLoader == null) {
			feedLoader = new FeedLoader(CameraApp.getAppContext());
		}
		if (feedCallback == null) {
			feedCallback = new FeedLoader.FeedCallback() {

				@Override
				public void onSuccess(final FeedLoader.FeedResult result) {
					// Runs on the UI thread through the bolts UI executor, so list changes and
					// listener calls happen there.
					Task.call(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							// loading, lastTime and hasMore are updated before the empty check. An
							// empty page therefore still ends the request and advances the
							// timestamp, but notifies nobody.
							loading = false;
							lastTime = result.time;
							List<StoreBaseBean> beans = result.items;
							hasMore = result.hasData;
							if (beans == null || beans.size() == 0) {
								return null;
							}
							if (storeItems == null) {
								storeItems = new ArrayList<StoreBaseBean>();
							}
							// New items are appended after existing ones, and any item whose id is
							// already present is skipped; holding ids 1, 2, 3 and receiving 3, 4
							// leaves 1, 2, 3, 4. Listeners get the whole accumulated list, not
							// just the new page.
							for (StoreBaseBean bean : beans) {
								if (!containsItem(bean)) {
									storeItems.add(bean);
								}
							}
							if (listeners != null) {
								for (CreditDataListener listener : listeners) {
									listener.onStoreItems(storeItems);
								}
							}
							return null;
						}

					}, Task.UI_THREAD_EXECUTOR);
				}

				@Override
				public void onError(int error) {
					Task.call(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							// Clearing loading lets a later retry go through; the failure is shown
							// as a short toast using the stored context.
							loading = false;
							String msg = context.getResources().getString(
									R.string.store_load_failed);
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
				}
			};
			feedLoader.callback = feedCallback;
		}
		if (loading) {
			return;
		}
		loading = true;
		feedLoader.loadFeed(pageToLoad, 10, timestamp, false);
	}

	/**
	 * Checks whether the item is already downloaded by routing its type code to the matching item
	 * helper; an unknown type counts as not downloaded. A downloaded item shows the success text
	 * with no drawables and progress state 2. Otherwise the text is free download when CreditDao
	 * has an unlock record or the price is 0, else the payment limit for the item id followed by
	 * the credit score label, and the progress state is 0.
	 */
	public static void updateDownloadButton(Context context, StoreBaseBean item, TextView textView,
			SmallProgressButton progressButton) {
		boolean downloaded = false;
		switch (item.type) {
		case 100000:
			downloaded = (EffectItemHelper.getItem(context, item.id) != null);
			break;
		case 200000:
			downloaded = (StickerItemHelper.getItem(context, item.id) != null);
			break;
		case 400000:
			downloaded = (CartoonItemHelper.getItem(context, item.id) != null);
			break;
		case 500000:
			downloaded = (MaskItemHelper.getItem(context, item.id) != null);
			break;
        case 600000:
            downloaded = (StoreItemLoader.getItem(context, item.id) != null);
            break;
		case 700000:
			downloaded = (PipItemHelper.getItem(context, item.id) != null);
			break;
		default:
			break;
		}
		if (downloaded) {
			textView.setText(R.string.store_download_success);
			textView.setCompoundDrawables(null, null, null, null);
			progressButton.setState(2);
		} else {
			boolean unlock = CreditDao.query(context, item.id) != null;
			if (unlock || item.price == 0) {
				textView.setText(R.string.store_free_download);
				textView.setCompoundDrawables(null, null, null, null);
			} else {
				// A limit of 50 reads as "50 " followed by the credit_score string; a new
				// CreditStorePaymentProp is built on each call here.
				textView.setText(new CreditStorePaymentProp().getPaymentLimit(item.id
						+ "")
						+ " "
						+ textView.getContext().getResources()
								.getString(R.string.credit_score));
			}
			progressButton.setState(0);
		}
	}

	/**
	 * Uses the same download and unlock checks as updateDownloadButton, but takes the price from
	 * the caller's helper and drives a status label. The label is hidden, with apply text, when
	 * downloaded, and shown otherwise.
	 */
	public static void updateApplyButton(Context context, CreditStorePaymentProp helper,
			StoreBaseBean item, TextView textView, TextView statusText) {
		boolean downloaded = false;
		switch (item.type) {
		case 100000:
			downloaded = (EffectItemHelper.getItem(context, item.id) != null);
			break;
		case 200000:
			downloaded = (StickerItemHelper.getItem(context, item.id) != null);
			break;
		case 400000:
			downloaded = (CartoonItemHelper.getItem(context, item.id) != null);
			break;
		case 500000:
			downloaded = (MaskItemHelper.getItem(context, item.id) != null);
			break;
        case 600000:
            downloaded = (StoreItemLoader.getItem(context, item.id) != null);
            break;
		case 700000:
			downloaded = (PipItemHelper.getItem(context, item.id) != null);
			break;
		default:
			break;
		}
		if (downloaded) {
			textView.setText(R.string.store_apply);
			statusText.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			boolean unlock = CreditDao.query(context, item.id) != null;
			if (unlock || item.price == 0) {
				textView.setText(R.string.store_free_download);
			} else {
				textView.setText(helper.getPaymentLimit(item.id + "") + " "
						+ context.getResources().getString(R.string.credit_score));
			}
		}
	}

	/**
	 * One callback per data set; onStoreItems always receives the full accumulated store list.
	 */
	public interface CreditDataListener {
		public void onUserInfo(CreditUserInfo userInfo);

		public void onTasks(List<CreditTaskModel> list);

		public void onActives(List<ActiveModel> list);

		public void onGoods(List<GoodsModel> list);

		public void onStoreItems(List<StoreBaseBean> list);
	}

	/**
	 * onLoadFinished receives 0, 1 or 2, as computed in the load callbacks' onFinish.
	 */
	public interface LoadStateListener {
		public void onLoadFinished(int state);

		public void onLoadStart();
	}

}
