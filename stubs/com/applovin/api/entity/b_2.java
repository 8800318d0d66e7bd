package com.applovin.api.entity;

import android.content.Context;

// Stand-in for the maker's AppLovin wrapper request (obfuscated entity.b_2): zone and device token (i).
public class b_2 {
    public final Context context;
    public final String zoneId;
    public String i;

    public b_2(Context context, String zoneId) {
        this.context = context;
        this.zoneId = zoneId;
    }
}
