package com.augeapps.battery.a;

// Stand-in for com.augeapps.battery.a.a_2 (obfuscated) of the locker SDK: the host's "open the
// camera" hook on the lock screen; a() answers whether the camera was opened.
public interface a_2 {
    boolean a();
}
