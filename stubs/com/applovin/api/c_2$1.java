package com.applovin.api;

import android.content.Context;

import com.applovin.api.entity.b_2;

// Stand-in for the maker's AppLovin wrapper request sender (obfuscated c_2$1): the AppLovin server
// can't be had, so every request answers no fill (14).
public class c_2$1 {
    private final c_2.a_2 callback;

    public c_2$1(c_2 loader, Context context, c_2.a_2 callback) {
        this.callback = callback;
    }

    public void a(b_2 request) {
        callback.a(new a_2(14));
    }
}
