// Stand-in for the Njord account SDK's login callback.
package org.njord.account.core.login;

public interface LoginCallback {
    void onStart(int type);

    void onPrepare();

    void onCancel(int type);

    void onSuccess();

    void onFailure(int type);
}
