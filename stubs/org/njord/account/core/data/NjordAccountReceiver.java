// Stand-in for the Njord account SDK's receiver of account broadcasts (login, cancel, logout).
package org.njord.account.core.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class NjordAccountReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGIN = "org.njord.account.action.LOGIN";
    public static final String ACTION_CANCEL = "org.njord.account.action.CANCEL";
    public static final String ACTION_LOGOUT = "org.njord.account.action.LOGOUT";

    protected abstract void onLogin();

    protected abstract void onCancel();

    protected abstract void onLogout();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_LOGIN.equals(action)) {
            onLogin();
        } else if (ACTION_CANCEL.equals(action)) {
            onCancel();
        } else if (ACTION_LOGOUT.equals(action)) {
            onLogout();
        }
    }

    public static void register(Context context, NjordAccountReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_LOGIN);
        filter.addAction(ACTION_CANCEL);
        filter.addAction(ACTION_LOGOUT);
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregister(Context context, NjordAccountReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
