package com.applovin.api;

import android.util.Log;

import org.galvalor.postback.PostbackSender;

// Stand-in for the maker's AppLovin wrapper impression postback callback (obfuscated b_2$1).
public class b_2$1 implements PostbackSender.Callback {

    @Override
    public void onResult(boolean sent) {
        Log.d("AppLovin", "impression postback sent=" + sent);
    }
}
