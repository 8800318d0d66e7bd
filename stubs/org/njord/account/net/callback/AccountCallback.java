// Stand-in for the Njord account SDK's request callback (start, result or error, then finish).
package org.njord.account.net.callback;

public interface AccountCallback {
    void onStart();

    void onSuccess(Object result);

    void onFailure(int code, String message);

    void onFinish();
}
