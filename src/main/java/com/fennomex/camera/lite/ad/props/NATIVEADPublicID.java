/*
 * Holds the string keys for a set of numbered ad slots, one public static final String per
 * setting, grouped in blocks of eight that share a slot number. Each block repeats the same eight
 * setting suffixes in the same order, and two unnumbered keys close the class. No method reads or
 * combines these keys here; the class only gives names to literal strings that other code refers
 * to. Every field is a compile-time constant, so the Java compiler copies each value into every
 * class that uses it. Changing a value therefore means rebuilding those classes as well, not just
 * this one.
 */
package com.fennomex.camera.lite.ad.props;

import android.support.annotation.Keep;

@Keep
public final class NATIVEADPublicID {
    /**
     * Slot 10 shows the pattern every numbered block follows: STRATEGY, ENABLE, AD_EXPIRED_SECOND,
     * AD_MAX_SHOW_NUM, BEST_WAITING_SECOND, LOAD_TIMEOUT_SECOND, PARALLEL_REQUEST,
     * REQUEST_INTERVAL. Keeping that order in a new block lets settings be compared across slots
     * by position. The order has no effect at run time, since Java resolves fields by name.
     */
    public static final String ACE_CAMERA_NATIVEAD_10_STRATEGY = "sPAiVjC";
    public static final String ACE_CAMERA_NATIVEAD_10_ENABLE = "4PyD5qA";
    /**
     * The SECOND suffix here, and on BEST_WAITING_SECOND and LOAD_TIMEOUT_SECOND, is part of the
     * name only. The constant is a key string, not a duration, so this class attaches no unit or
     * range to the setting it names.
     */
    public static final String ACE_CAMERA_NATIVEAD_10_AD_EXPIRED_SECOND = "DaWXR3E";
    public static final String ACE_CAMERA_NATIVEAD_10_AD_MAX_SHOW_NUM = "CaY9Waj";
    /**
     * AD_MAX_SHOW_NUM and PARALLEL_REQUEST name counts, but this class holds no number for them.
     * Nothing here limits the setting to a range or rejects zero or negative values.
     */
    public static final String ACE_CAMERA_NATIVEAD_10_BEST_WAITING_SECOND = "IHJCpci";
    public static final String ACE_CAMERA_NATIVEAD_10_LOAD_TIMEOUT_SECOND = "oPjUd06";
    public static final String ACE_CAMERA_NATIVEAD_10_PARALLEL_REQUEST = "NaEzSpk";
    public static final String ACE_CAMERA_NATIVEAD_10_REQUEST_INTERVAL = "zafnFjF";

    /**
     * Slot 11 repeats the slot-10 suffixes exactly. Only the number in the name and the key
     * strings differ, and that holds for every numbered block below.
     */
    public static final String ACE_CAMERA_NATIVEAD_11_STRATEGY = "RXJmRa";
    public static final String ACE_CAMERA_NATIVEAD_11_ENABLE = "3Jd1Ka";
    public static final String ACE_CAMERA_NATIVEAD_11_AD_EXPIRED_SECOND = "WG50CBf";
    public static final String ACE_CAMERA_NATIVEAD_11_AD_MAX_SHOW_NUM = "9HpE1sT";
    public static final String ACE_CAMERA_NATIVEAD_11_BEST_WAITING_SECOND = "karwcP3";
    public static final String ACE_CAMERA_NATIVEAD_11_LOAD_TIMEOUT_SECOND = "YafpFpj";
    public static final String ACE_CAMERA_NATIVEAD_11_PARALLEL_REQUEST = "hHhS05D";
    public static final String ACE_CAMERA_NATIVEAD_11_REQUEST_INTERVAL = "rGr1h9n";

    public static final String ACE_CAMERA_NATIVEAD_12_STRATEGY = "xPz5CSq";
    public static final String ACE_CAMERA_NATIVEAD_12_ENABLE = "LHaxa40";
    public static final String ACE_CAMERA_NATIVEAD_12_AD_EXPIRED_SECOND = "IicqNH";
    public static final String ACE_CAMERA_NATIVEAD_12_AD_MAX_SHOW_NUM = "vGqqort";
    public static final String ACE_CAMERA_NATIVEAD_12_BEST_WAITING_SECOND = "xJ8wkd";
    public static final String ACE_CAMERA_NATIVEAD_12_LOAD_TIMEOUT_SECOND = "S6WyAK";
    public static final String ACE_CAMERA_NATIVEAD_12_PARALLEL_REQUEST = "iaPLpND";
    public static final String ACE_CAMERA_NATIVEAD_12_REQUEST_INTERVAL = "kGL3K05";

    public static final String ACE_CAMERA_NATIVEAD_13_STRATEGY = "j2fvQO";
    public static final String ACE_CAMERA_NATIVEAD_13_ENABLE = "camyGig";
    public static final String ACE_CAMERA_NATIVEAD_13_AD_EXPIRED_SECOND = "XPRNNBK";
    public static final String ACE_CAMERA_NATIVEAD_13_AD_MAX_SHOW_NUM = "U2QyMO";
    public static final String ACE_CAMERA_NATIVEAD_13_BEST_WAITING_SECOND = "0HMU6Kb";
    public static final String ACE_CAMERA_NATIVEAD_13_LOAD_TIMEOUT_SECOND = "xGQgd8k";
    public static final String ACE_CAMERA_NATIVEAD_13_PARALLEL_REQUEST = "NHf21BA";
    public static final String ACE_CAMERA_NATIVEAD_13_REQUEST_INTERVAL = "OGoTD5Z";

    public static final String ACE_CAMERA_NATIVEAD_14_STRATEGY = "YPXTPla";
    public static final String ACE_CAMERA_NATIVEAD_14_ENABLE = "uahQdLH";
    public static final String ACE_CAMERA_NATIVEAD_14_AD_EXPIRED_SECOND = "RHZ4wFm";
    public static final String ACE_CAMERA_NATIVEAD_14_AD_MAX_SHOW_NUM = "umjhDQ";
    public static final String ACE_CAMERA_NATIVEAD_14_BEST_WAITING_SECOND = "6PHdfnN";
    public static final String ACE_CAMERA_NATIVEAD_14_LOAD_TIMEOUT_SECOND = "EPWVHAr";
    public static final String ACE_CAMERA_NATIVEAD_14_PARALLEL_REQUEST = "GFoASJ";
    public static final String ACE_CAMERA_NATIVEAD_14_REQUEST_INTERVAL = "ja4Wv6T";

    public static final String ACE_CAMERA_NATIVEAD_15_STRATEGY = "D12QFd";
    public static final String ACE_CAMERA_NATIVEAD_15_ENABLE = "RHTloqV";
    public static final String ACE_CAMERA_NATIVEAD_15_AD_EXPIRED_SECOND = "JG9CLGf";
    public static final String ACE_CAMERA_NATIVEAD_15_AD_MAX_SHOW_NUM = "hHM1hGu";
    public static final String ACE_CAMERA_NATIVEAD_15_BEST_WAITING_SECOND = "XaT2Z0Z";
    public static final String ACE_CAMERA_NATIVEAD_15_LOAD_TIMEOUT_SECOND = "PGyv5xI";
    public static final String ACE_CAMERA_NATIVEAD_15_PARALLEL_REQUEST = "SPLBOVM";
    public static final String ACE_CAMERA_NATIVEAD_15_REQUEST_INTERVAL = "KGQvGAo";

    public static final String ACE_CAMERA_NATIVEAD_16_STRATEGY = "oPwd7B5";
    public static final String ACE_CAMERA_NATIVEAD_16_ENABLE = "xxrFfp";
    public static final String ACE_CAMERA_NATIVEAD_16_AD_EXPIRED_SECOND = "qPGuUI2";
    public static final String ACE_CAMERA_NATIVEAD_16_AD_MAX_SHOW_NUM = "7Pyv87E";
    public static final String ACE_CAMERA_NATIVEAD_16_BEST_WAITING_SECOND = "RaHyAm0";
    public static final String ACE_CAMERA_NATIVEAD_16_LOAD_TIMEOUT_SECOND = "ya3oa6";
    public static final String ACE_CAMERA_NATIVEAD_16_PARALLEL_REQUEST = "cfY29z";
    public static final String ACE_CAMERA_NATIVEAD_16_REQUEST_INTERVAL = "QaOluEf";

    /**
     * There is no slot-17 block; the list jumps from 16 to 18. The numbers 17, 21 and 27 are used
     * instead by the REWARD blocks in Nativead_sPublicID. Slots 23 to 25 appear in neither class.
     * A new native slot given one of the reward numbers would share that number with a reward key
     * group.
     */
    public static final String ACE_CAMERA_NATIVEAD_18_STRATEGY = "JPcxGT4";
    public static final String ACE_CAMERA_NATIVEAD_18_ENABLE = "gFQf6M";
    public static final String ACE_CAMERA_NATIVEAD_18_AD_EXPIRED_SECOND = "FacmlKY";
    public static final String ACE_CAMERA_NATIVEAD_18_AD_MAX_SHOW_NUM = "7HHPWLp";
    public static final String ACE_CAMERA_NATIVEAD_18_BEST_WAITING_SECOND = "JPMNDQz";
    public static final String ACE_CAMERA_NATIVEAD_18_LOAD_TIMEOUT_SECOND = "MHsKzHD";
    public static final String ACE_CAMERA_NATIVEAD_18_PARALLEL_REQUEST = "S5RzvY";
    public static final String ACE_CAMERA_NATIVEAD_18_REQUEST_INTERVAL = "cG9eJrA";

    public static final String ACE_CAMERA_NATIVEAD_19_STRATEGY = "xZaX5B";
    public static final String ACE_CAMERA_NATIVEAD_19_ENABLE = "TPAV0uW";
    public static final String ACE_CAMERA_NATIVEAD_19_AD_EXPIRED_SECOND = "wGtkFxB";
    public static final String ACE_CAMERA_NATIVEAD_19_AD_MAX_SHOW_NUM = "NxzN1a";
    public static final String ACE_CAMERA_NATIVEAD_19_BEST_WAITING_SECOND = "1GRCW6D";
    public static final String ACE_CAMERA_NATIVEAD_19_LOAD_TIMEOUT_SECOND = "Bakt9Kp";
    public static final String ACE_CAMERA_NATIVEAD_19_PARALLEL_REQUEST = "mHba4xf";
    public static final String ACE_CAMERA_NATIVEAD_19_REQUEST_INTERVAL = "sGBQHsh";

    /**
     * Blocks follow the ASCII order of their field-name prefixes, not numeric order, because the
     * underscore after the number sorts above every digit. For example, NATIVEAD_19_ comes before
     * NATIVEAD_1_: at the first differing character, '9' is 0x39 and '_' is 0x5F. For the same
     * reason 10 through 19 all come before 1.
     */
    public static final String ACE_CAMERA_NATIVEAD_1_STRATEGY = "HaVwadS";
    public static final String ACE_CAMERA_NATIVEAD_1_ENABLE = "aHzJyss";
    public static final String ACE_CAMERA_NATIVEAD_1_AD_EXPIRED_SECOND = "qaz19GP";
    public static final String ACE_CAMERA_NATIVEAD_1_AD_MAX_SHOW_NUM = "yH5Jwaw";
    public static final String ACE_CAMERA_NATIVEAD_1_BEST_WAITING_SECOND = "duKROe";
    public static final String ACE_CAMERA_NATIVEAD_1_LOAD_TIMEOUT_SECOND = "eaKUsmg";
    public static final String ACE_CAMERA_NATIVEAD_1_PARALLEL_REQUEST = "waxj9tt";
    public static final String ACE_CAMERA_NATIVEAD_1_REQUEST_INTERVAL = "7CLPZ";

    /**
     * Slots 20, 22 and 26 sit after slot 1 for the same reason: "2" followed by a digit sorts
     * before "2_". A new slot 23 would go between 22 and 26, since '3' sorts below '6'.
     */
    public static final String ACE_CAMERA_NATIVEAD_20_STRATEGY = "Za0Do20";
    public static final String ACE_CAMERA_NATIVEAD_20_ENABLE = "OPZH06G";
    public static final String ACE_CAMERA_NATIVEAD_20_AD_EXPIRED_SECOND = "YP6eGdE";
    public static final String ACE_CAMERA_NATIVEAD_20_AD_MAX_SHOW_NUM = "tHKuMsw";
    public static final String ACE_CAMERA_NATIVEAD_20_BEST_WAITING_SECOND = "lPIjiF7";
    public static final String ACE_CAMERA_NATIVEAD_20_LOAD_TIMEOUT_SECOND = "CH0G82p";
    public static final String ACE_CAMERA_NATIVEAD_20_PARALLEL_REQUEST = "6Gs7Eqw";
    public static final String ACE_CAMERA_NATIVEAD_20_REQUEST_INTERVAL = "XHq5z30";

    public static final String ACE_CAMERA_NATIVEAD_22_STRATEGY = "nasETPx";
    public static final String ACE_CAMERA_NATIVEAD_22_ENABLE = "nGsvdgx";
    public static final String ACE_CAMERA_NATIVEAD_22_AD_EXPIRED_SECOND = "gG4Nfid";
    public static final String ACE_CAMERA_NATIVEAD_22_AD_MAX_SHOW_NUM = "qGcW9PR";
    public static final String ACE_CAMERA_NATIVEAD_22_BEST_WAITING_SECOND = "w2jd7s";
    public static final String ACE_CAMERA_NATIVEAD_22_LOAD_TIMEOUT_SECOND = "50dk1s";
    public static final String ACE_CAMERA_NATIVEAD_22_PARALLEL_REQUEST = "ZGhyfQC";
    public static final String ACE_CAMERA_NATIVEAD_22_REQUEST_INTERVAL = "tH0jJMJ";

    public static final String ACE_CAMERA_NATIVEAD_26_STRATEGY = "davCOMN";
    public static final String ACE_CAMERA_NATIVEAD_26_ENABLE = "yNhgHs";
    public static final String ACE_CAMERA_NATIVEAD_26_AD_EXPIRED_SECOND = "zGK1D0x";
    public static final String ACE_CAMERA_NATIVEAD_26_AD_MAX_SHOW_NUM = "dytJhe";
    public static final String ACE_CAMERA_NATIVEAD_26_BEST_WAITING_SECOND = "jaKppTJ";
    public static final String ACE_CAMERA_NATIVEAD_26_LOAD_TIMEOUT_SECOND = "paaB4zq";
    public static final String ACE_CAMERA_NATIVEAD_26_PARALLEL_REQUEST = "eGDDKYY";
    public static final String ACE_CAMERA_NATIVEAD_26_REQUEST_INTERVAL = "3HxtgIa";

    /**
     * Slot 2 follows 26 because "26_" sorts before "2_". From here the single-digit slots run in
     * plain order 2, 3, 4, 5, 6, 7, 8, 9, since each is followed directly by the underscore.
     */
    public static final String ACE_CAMERA_NATIVEAD_2_STRATEGY = "WH9PY4w";
    public static final String ACE_CAMERA_NATIVEAD_2_ENABLE = "Oa99j11";
    public static final String ACE_CAMERA_NATIVEAD_2_AD_EXPIRED_SECOND = "7PxhYtr";
    public static final String ACE_CAMERA_NATIVEAD_2_AD_MAX_SHOW_NUM = "PGSio0L";
    public static final String ACE_CAMERA_NATIVEAD_2_BEST_WAITING_SECOND = "CGcAzmC";
    public static final String ACE_CAMERA_NATIVEAD_2_LOAD_TIMEOUT_SECOND = "KaCSjYK";
    public static final String ACE_CAMERA_NATIVEAD_2_PARALLEL_REQUEST = "AHe5HrB";
    public static final String ACE_CAMERA_NATIVEAD_2_REQUEST_INTERVAL = "vPMIi4A";

    public static final String ACE_CAMERA_NATIVEAD_3_STRATEGY = "lapruVW";
    public static final String ACE_CAMERA_NATIVEAD_3_ENABLE = "NGkvuz7";
    public static final String ACE_CAMERA_NATIVEAD_3_AD_EXPIRED_SECOND = "5hZaL4";
    public static final String ACE_CAMERA_NATIVEAD_3_AD_MAX_SHOW_NUM = "YeAOgA";
    public static final String ACE_CAMERA_NATIVEAD_3_BEST_WAITING_SECOND = "GPnWsQt";
    public static final String ACE_CAMERA_NATIVEAD_3_LOAD_TIMEOUT_SECOND = "KHvWg6S";
    public static final String ACE_CAMERA_NATIVEAD_3_PARALLEL_REQUEST = "GaIzE1u";
    public static final String ACE_CAMERA_NATIVEAD_3_REQUEST_INTERVAL = "yuC7zo";

    public static final String ACE_CAMERA_NATIVEAD_4_STRATEGY = "VH8Q8l4";
    public static final String ACE_CAMERA_NATIVEAD_4_ENABLE = "gGzWbUk";
    public static final String ACE_CAMERA_NATIVEAD_4_AD_EXPIRED_SECOND = "SasfEvW";
    public static final String ACE_CAMERA_NATIVEAD_4_AD_MAX_SHOW_NUM = "YaHjBBD";
    public static final String ACE_CAMERA_NATIVEAD_4_BEST_WAITING_SECOND = "RGwdUTs";
    public static final String ACE_CAMERA_NATIVEAD_4_LOAD_TIMEOUT_SECOND = "zHyYsf8";
    public static final String ACE_CAMERA_NATIVEAD_4_PARALLEL_REQUEST = "MHC3PVj";
    public static final String ACE_CAMERA_NATIVEAD_4_REQUEST_INTERVAL = "wPYDDrE";

    public static final String ACE_CAMERA_NATIVEAD_5_STRATEGY = "jaxnSZt";
    public static final String ACE_CAMERA_NATIVEAD_5_ENABLE = "daTl67v";
    public static final String ACE_CAMERA_NATIVEAD_5_AD_EXPIRED_SECOND = "kHgPKQW";
    public static final String ACE_CAMERA_NATIVEAD_5_AD_MAX_SHOW_NUM = "0HrJ0tc";
    public static final String ACE_CAMERA_NATIVEAD_5_BEST_WAITING_SECOND = "AXV1AB";
    public static final String ACE_CAMERA_NATIVEAD_5_LOAD_TIMEOUT_SECOND = "EsfgTd";
    public static final String ACE_CAMERA_NATIVEAD_5_PARALLEL_REQUEST = "0aDe9dd";
    public static final String ACE_CAMERA_NATIVEAD_5_REQUEST_INTERVAL = "HTI9Tb";

    public static final String ACE_CAMERA_NATIVEAD_6_STRATEGY = "dHNfjm1";
    public static final String ACE_CAMERA_NATIVEAD_6_ENABLE = "ZH5NQU5";
    public static final String ACE_CAMERA_NATIVEAD_6_AD_EXPIRED_SECOND = "r2ReCQ";
    public static final String ACE_CAMERA_NATIVEAD_6_AD_MAX_SHOW_NUM = "6P2Brv4";
    public static final String ACE_CAMERA_NATIVEAD_6_BEST_WAITING_SECOND = "favToGj";
    public static final String ACE_CAMERA_NATIVEAD_6_LOAD_TIMEOUT_SECOND = "ga1GYee";
    public static final String ACE_CAMERA_NATIVEAD_6_PARALLEL_REQUEST = "gH2YgwK";
    public static final String ACE_CAMERA_NATIVEAD_6_REQUEST_INTERVAL = "VPKfN6b";

    public static final String ACE_CAMERA_NATIVEAD_7_STRATEGY = "5ajFm21";
    public static final String ACE_CAMERA_NATIVEAD_7_ENABLE = "6Nloy";
    public static final String ACE_CAMERA_NATIVEAD_7_AD_EXPIRED_SECOND = "vHxiA6b";
    public static final String ACE_CAMERA_NATIVEAD_7_AD_MAX_SHOW_NUM = "Camr56j";
    public static final String ACE_CAMERA_NATIVEAD_7_BEST_WAITING_SECOND = "ePegHv0";
    public static final String ACE_CAMERA_NATIVEAD_7_LOAD_TIMEOUT_SECOND = "eHqUekj";
    public static final String ACE_CAMERA_NATIVEAD_7_PARALLEL_REQUEST = "VaBFT57";
    public static final String ACE_CAMERA_NATIVEAD_7_REQUEST_INTERVAL = "sgKnn1";

    public static final String ACE_CAMERA_NATIVEAD_8_STRATEGY = "4GiBOGl";
    public static final String ACE_CAMERA_NATIVEAD_8_ENABLE = "0HiDl1y";
    public static final String ACE_CAMERA_NATIVEAD_8_AD_EXPIRED_SECOND = "qGrHnIb";
    public static final String ACE_CAMERA_NATIVEAD_8_AD_MAX_SHOW_NUM = "KHRvAfN";
    public static final String ACE_CAMERA_NATIVEAD_8_BEST_WAITING_SECOND = "vHIKQ0g";
    public static final String ACE_CAMERA_NATIVEAD_8_LOAD_TIMEOUT_SECOND = "fGrzCpe";
    public static final String ACE_CAMERA_NATIVEAD_8_PARALLEL_REQUEST = "EHTX2Yy";
    public static final String ACE_CAMERA_NATIVEAD_8_REQUEST_INTERVAL = "DPAs2zh";

    /**
     * Slot 9 ends the numbered blocks because "9_" is the highest prefix among them. Any slot from
     * 90 to 99 would still go before it, since its second digit sorts below the underscore.
     */
    public static final String ACE_CAMERA_NATIVEAD_9_STRATEGY = "Xak7HsK";
    public static final String ACE_CAMERA_NATIVEAD_9_ENABLE = "LoJiO7";
    public static final String ACE_CAMERA_NATIVEAD_9_AD_EXPIRED_SECOND = "hawEs5c";
    public static final String ACE_CAMERA_NATIVEAD_9_AD_MAX_SHOW_NUM = "t00F8i";
    public static final String ACE_CAMERA_NATIVEAD_9_BEST_WAITING_SECOND = "j3ir11";
    public static final String ACE_CAMERA_NATIVEAD_9_LOAD_TIMEOUT_SECOND = "qN4Z7M";
    public static final String ACE_CAMERA_NATIVEAD_9_PARALLEL_REQUEST = "vaYUnzI";
    public static final String ACE_CAMERA_NATIVEAD_9_REQUEST_INTERVAL = "jXEjfA";

    /**
     * The two TRADE keys have no slot number or eight-setting block, only an ENABLE suffix, one
     * for each scene name. TRADE sorts after ACE in ASCII, so placing them last keeps the class in
     * name order.
     */
    public static final String TRADE_APPEXIT_EXITSCENE_ENABLE = "EHYWCuH";
    public static final String TRADE_APPEXIT_OPENSCENE_ENABLE = "KfOdXV";
}
