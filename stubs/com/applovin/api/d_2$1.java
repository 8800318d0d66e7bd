package com.applovin.api;

import android.content.Context;
import android.os.AsyncTask;

import com.applovin.api.entity.b_2;

// Stand-in for the maker's AppLovin wrapper token task (obfuscated d_2$1): looks up the device's ad
// token off the main thread (there is none here), then sends the request.
public class d_2$1 extends AsyncTask<Void, Void, String> {
    private final d_2 fetcher;
    private final Context context;
    private final String zoneId;

    public d_2$1(d_2 fetcher, Context context, String zoneId) {
        this.fetcher = fetcher;
        this.context = context;
        this.zoneId = zoneId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(String token) {
        fetcher.a = token;
        b_2 request = new b_2(context, zoneId);
        request.i = token;
        fetcher.c.a(request);
    }
}
