package com.applovin.api;

import com.applovin.api.entity.AppLovinAd;

// Stand-in for the maker's AppLovin wrapper ad loader (obfuscated c_2) and its result callback.
public class c_2 {

    public interface a_2 {
        void a(com.applovin.api.a_2 error);

        void a(AppLovinAd ad);
    }
}
