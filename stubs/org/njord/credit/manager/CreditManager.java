// Stand-in for the njord credit SDK's account manager (org.njord.credit.manager.CreditManager):
// nobody is signed in, so the credit is 0, credit mode is off and every load fails through its callback.
package org.njord.credit.manager;

import android.content.Context;

import org.njord.account.net.callback.AccountCallback;
import org.njord.credit.entity.GoodsModel;
import org.njord.credit.event.CreditEvent;

public final class CreditManager {
    /** The failure code and message of every account request: nobody is signed in. */
    public static final int NOT_SIGNED_IN = 40001;

    private static final CreditManager instance = new CreditManager();

    public static CreditManager getInstance(Context context) {
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public int getCredit() {
        return 0;
    }

    public void loadHistory(long lastId, AccountCallback callback) {
        fail(callback);
    }

    public void loadGoodsDetail(int goodsId, AccountCallback callback) {
        fail(callback);
    }

    public void exchangeGoods(GoodsModel goods, AccountCallback callback) {
        fail(callback);
    }

    public void exchangeGoods(int goodsId, AccountCallback callback) {
        fail(callback);
    }

    /** A finished task earns nothing without an account. */
    public void completeTask(int taskId, CreditEvent event) {
    }

    public void loadTasks(AccountCallback callback) {
        fail(callback);
    }

    private static void fail(AccountCallback callback) {
        callback.onStart();
        callback.onFailure(NOT_SIGNED_IN, "not signed in");
        callback.onFinish();
    }
}
