/*
 * Holds string keys for three numbered reward slots, four keys each, plus one unnumbered key. All
 * of them are compile-time String constants that the compiler inlines into whatever class uses
 * them.
 */
package com.fennomex.camera.lite.ad.props;

import android.support.annotation.Keep;

@Keep
public final class Nativead_sPublicID {
    /**
     * Each reward block uses SOURCE_TIMEOUT, ENABLE, EXPIRE_TIME_STRATEGY and STRATEGY in that
     * order. Its slot numbers, 17, 21 and 27, do not appear among the blocks in NATIVEADPublicID.
     */
    public static final String ACE_CAMERA_REWARD_17_SOURCE_TIMEOUT = "9GiP2Jy";
    public static final String ACE_CAMERA_REWARD_17_ENABLE = "4wDR56";
    public static final String ACE_CAMERA_REWARD_17_EXPIRE_TIME_STRATEGY = "iGPvmTo";
    public static final String ACE_CAMERA_REWARD_17_STRATEGY = "VP2Yqh3";
    public static final String ACE_CAMERA_REWARD_21_SOURCE_TIMEOUT = "BGiuMZh";
    public static final String ACE_CAMERA_REWARD_21_ENABLE = "7PYS0BG";
    public static final String ACE_CAMERA_REWARD_21_EXPIRE_TIME_STRATEGY = "MGR303a";
    public static final String ACE_CAMERA_REWARD_21_STRATEGY = "bGy2Uyy";
    public static final String ACE_CAMERA_REWARD_27_SOURCE_TIMEOUT = "fPXXOJ6";
    public static final String ACE_CAMERA_REWARD_27_ENABLE = "BBnAdc";
    public static final String ACE_CAMERA_REWARD_27_EXPIRE_TIME_STRATEGY = "inWM0A";
    public static final String ACE_CAMERA_REWARD_27_STRATEGY = "pGnJifU";

    public static final String DETECTION_GENDER_SWITCH = "QPpn9MJ";
}
