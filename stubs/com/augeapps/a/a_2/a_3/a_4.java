package com.augeapps.a.a_2.a_3;

import android.view.View;

// Stand-in for com.augeapps.a.a_2.a_3.a_4 (obfuscated) of the locker SDK: the base of a card that
// the host app offers the lock screen. a() gives the card JSON, a(int) is told the card was shown,
// a(String) that it was tapped with its jump url, b() whether it should show, c() its own view,
// d() its type tag, e() whether it may be removed. A card that overrides nothing shows nothing.
public class a_4 {

    public String a() {
        return "";
    }

    public void a(int cardId) {
    }

    public void a(String jumpUrl) {
    }

    public boolean b() {
        return false;
    }

    public View c() {
        return null;
    }

    public String d() {
        return null;
    }

    public boolean e() {
        return true;
    }
}
