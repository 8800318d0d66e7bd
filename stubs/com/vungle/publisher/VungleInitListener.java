package com.vungle.publisher;

// Stand-in for Vungle's VungleInitListener.
public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable e);
}
