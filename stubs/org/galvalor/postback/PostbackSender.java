package org.galvalor.postback;

import android.util.Log;

// Stand-in for the maker's postback sender: tracking URLs of ad networks can't be reached from here,
// so each postback is written to the log and reported as not sent.
public final class PostbackSender {
    private static final PostbackSender instance = new PostbackSender();

    public interface Callback {
        void onResult(boolean sent);
    }

    public static PostbackSender getInstance() {
        return instance;
    }

    public void send(String url, Callback callback) {
        Log.d("Postback", "not sent: " + url);
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
