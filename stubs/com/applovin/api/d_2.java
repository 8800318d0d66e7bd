package com.applovin.api;

// Stand-in for the maker's AppLovin wrapper fetcher (obfuscated d_2): a is the device's ad token
// once known, c the request sender.
public class d_2 {
    public String a;
    public c_2$1 c;
}
