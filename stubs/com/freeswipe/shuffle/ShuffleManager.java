package com.freeswipe.shuffle;

// Stand-in for the swipe SDK's ShuffleManager: the host releases it when its home screen goes;
// it holds nothing here.
public final class ShuffleManager {
    private static ShuffleManager instance;

    public static synchronized ShuffleManager getInstance() {
        if (instance == null) {
            instance = new ShuffleManager();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
