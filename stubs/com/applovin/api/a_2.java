package com.applovin.api;

// Stand-in for the maker's AppLovin wrapper error (obfuscated a_2): h is the error code (10 invalid
// request, 12 invalid parameter, 14 no fill).
public class a_2 {
    public final int h;

    public a_2(int code) {
        h = code;
    }
}
