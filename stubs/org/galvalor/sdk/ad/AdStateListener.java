package org.galvalor.sdk.ad;

// Stand-in for the locker SDK's AdStateListener.
public interface AdStateListener {
    void onAdClicked();
}
