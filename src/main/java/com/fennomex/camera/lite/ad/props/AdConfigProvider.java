/*
 * Supplies a fixed ad configuration through the org.neptune.config ConfigProvider interface,
 * answering lookups by placement group name and by config key. Four static maps are filled by the
 * static initializer when the class is first initialized. They hold each group's key array,
 * refresh interval, load limit, and a flat table of default values keyed by config key. The
 * getters only read these maps. A group named in placements but missing from a map falls back to a
 * null key array, a 3600-second interval and a load limit of 0. Because adConfigs is one flat map
 * shared by all groups, a key listed under two groups has a single default.
 */
package com.fennomex.camera.lite.ad.props;

import android.support.v4.util.ArrayMap;
import java.util.Map;
import org.neptune.config.ConfigProvider;

/**
 * Every method is final and reads only static state, so any instance returns the same answers; the
 * class declares no instance fields.
 */
public class AdConfigProvider implements ConfigProvider {
  // Config keys belonging to each placement group
  public static final Map<String, String[]> adUnitIds = new ArrayMap<>();
  // Refresh interval in seconds per placement group
  public static final Map<String, Integer> cacheDurations = new ArrayMap<>();
  /**
   * Per-group load limit read by getLoadLimit. All four populated groups are set to 1 in the
   * static block, and a group missing from this map reports 0.
   */
  public static final Map<String, Integer> loadLimits = new ArrayMap<>();
  // Default value for every config key
  public static final Map<String, String> adConfigs = new ArrayMap<>();
  /**
   * Group names returned by getPlacements, in this order. Only core, nativead, mainfunction and
   * nativead_s get entries in the static block. The two g_trade_locker_v5 names have none, so for
   * them getAdUnitIds returns null, getCacheDuration returns 3600 and getLoadLimit returns 0.
   * getPlacements hands out this same array object, so a write to it by one caller changes what
   * later callers see.
   */
  public static final String[] placements =
      new String[] {
          "core",
          "nativead",
          "mainfunction",
          "g_trade_locker_v5_ad",
          "g_trade_locker_v5",
          "nativead_s"
      };

  @Override
  public final String[] getPlacements() {
    return placements;
  }

  @Override
  public final String[] getAdUnitIds(String placement) {
    // Callers must be ready for null, because only the four populated groups have an array. For
    // example, "mainfunction" yields its six keys while "g_trade_locker_v5" yields null. The
    // stored array itself is returned, not a copy.
    return adUnitIds.containsKey(placement) ? adUnitIds.get(placement) : null;
  }

  @Override
  public final int getCacheDuration(String placement) {
    // The containsKey check must come first because the map holds Integer values, and unboxing the
    // null from a missing entry would throw NullPointerException. Example: "nativead" yields 1800
    // from the map, "core" yields 3600 from the map, and an unlisted group also yields 3600 from
    // the fallback.
    return cacheDurations.containsKey(placement) ? cacheDurations.get(placement) : 3600;
  }

  @Override
  public final int getLoadLimit(String placement) {
    // Uses the same guard as getCacheDuration, to avoid unboxing null, but falls back to 0
    // instead. A populated group such as "core" returns 1, while an unlisted one such as
    // "g_trade_locker_v5_ad" returns 0.
    return loadLimits.containsKey(placement) ? loadLimits.get(placement) : 0;
  }

  @Override
  public final String getAdConfig(String key) {
    // There is no fallback here: a key never put into adConfigs returns null. Values come back
    // exactly as stored, so numeric ones such as "3600" are still strings the caller must parse.
    return adConfigs.get(key);
  }

  static {
    // Runs once during class initialization, after the field initializers above, because static
    // initializers execute in textual order. That order guarantees all four maps already exist
    // when these puts run. Each group follows the same sequence: register its key array, set its
    // load limit and cache duration, then put defaults for its keys.
    adUnitIds.put(
        "core",
        new String[] {
            "MavxDPg",
            "LaRvOw5",
            "QaNbJn5",
            "MPaX7Xt",
            "HaVwadS",
            "hSd88G",
            "baQ0ADV",
            "wPpvxIm",
            "8aYUSZr",
            "za6Yanl",
            "THE0Moj",
            "sJQ9He",
            "JPaju4t",
            "LHnYSL8",
            "KGUqO65",
            "QHyvZrw",
            "9HwcEsY",
            "rHQwPkl",
            "9HR0skM"
        });
    // core stores 3600 explicitly, which is also the value getCacheDuration would fall back to if
    // the entry were absent.
    loadLimits.put("core", 1);
    cacheDurations.put("core", 3600);
    // Eighteen of the nineteen core keys get empty-string defaults in this run. HaVwadS is in the
    // core array but absent here. It receives its default in the nativead section, because it is
    // listed in both groups and adConfigs is keyed by config key alone.
    adConfigs.put("MavxDPg", "");
    adConfigs.put("LaRvOw5", "");
    adConfigs.put("QaNbJn5", "");
    adConfigs.put("MPaX7Xt", "");
    adConfigs.put("hSd88G", "");
    adConfigs.put("baQ0ADV", "");
    adConfigs.put("wPpvxIm", "");
    adConfigs.put("8aYUSZr", "");
    adConfigs.put("za6Yanl", "");
    adConfigs.put("THE0Moj", "");
    adConfigs.put("sJQ9He", "");
    adConfigs.put("JPaju4t", "");
    adConfigs.put("LHnYSL8", "");
    adConfigs.put("KGUqO65", "");
    adConfigs.put("QHyvZrw", "");
    adConfigs.put("9HwcEsY", "");
    adConfigs.put("rHQwPkl", "");
    adConfigs.put("9HR0skM", "");
    // nativead has by far the largest key array. Its defaults mix empty strings, plain numbers and
    // comma-separated prefix:NAME lists, all stored as strings.
    adUnitIds.put(
        "nativead",
        new String[] {
            "WH9PY4w",
            "lapruVW",
            "VH8Q8l4",
            "jaxnSZt",
            "aHzJyss",
            "Oa99j11",
            "NGkvuz7",
            "gGzWbUk",
            "daTl67v",
            "HaVwadS",
            "duKROe",
            "CGcAzmC",
            "GPnWsQt",
            "RGwdUTs",
            "AXV1AB",
            "waxj9tt",
            "AHe5HrB",
            "GaIzE1u",
            "MHC3PVj",
            "0aDe9dd",
            "eaKUsmg",
            "KaCSjYK",
            "KHvWg6S",
            "zHyYsf8",
            "EsfgTd",
            "7CLPZ",
            "vPMIi4A",
            "yuC7zo",
            "wPYDDrE",
            "HTI9Tb",
            "qaz19GP",
            "7PxhYtr",
            "5hZaL4",
            "SasfEvW",
            "kHgPKQW",
            "dHNfjm1",
            "gH2YgwK",
            "ZH5NQU5",
            "favToGj",
            "ga1GYee",
            "VPKfN6b",
            "r2ReCQ",
            "5ajFm21",
            "VaBFT57",
            "6Nloy",
            "ePegHv0",
            "eHqUekj",
            "sgKnn1",
            "vHxiA6b",
            "4GiBOGl",
            "EHTX2Yy",
            "0HiDl1y",
            "vHIKQ0g",
            "fGrzCpe",
            "DPAs2zh",
            "qGrHnIb",
            "Xak7HsK",
            "vaYUnzI",
            "LoJiO7",
            "j3ir11",
            "qN4Z7M",
            "jXEjfA",
            "hawEs5c",
            "sPAiVjC",
            "NaEzSpk",
            "4PyD5qA",
            "IHJCpci",
            "oPjUd06",
            "zafnFjF",
            "DaWXR3E",
            "EHYWCuH",
            "KfOdXV",
            "RXJmRa",
            "hHhS05D",
            "3Jd1Ka",
            "karwcP3",
            "YafpFpj",
            "rGr1h9n",
            "xPz5CSq",
            "iaPLpND",
            "LHaxa40",
            "xJ8wkd",
            "S6WyAK",
            "kGL3K05",
            "WG50CBf",
            "IicqNH",
            "vGqqort",
            "yH5Jwaw",
            "PGSio0L",
            "YeAOgA",
            "YaHjBBD",
            "0HrJ0tc",
            "6P2Brv4",
            "Camr56j",
            "KHRvAfN",
            "t00F8i",
            "CaY9Waj",
            "9HpE1sT",
            "j2fvQO",
            "NHf21BA",
            "camyGig",
            "0HMU6Kb",
            "xGQgd8k",
            "OGoTD5Z",
            "XPRNNBK",
            "U2QyMO",
            "YPXTPla",
            "GFoASJ",
            "uahQdLH",
            "6PHdfnN",
            "EPWVHAr",
            "ja4Wv6T",
            "RHZ4wFm",
            "umjhDQ",
            "D12QFd",
            "SPLBOVM",
            "RHTloqV",
            "XaT2Z0Z",
            "PGyv5xI",
            "KGQvGAo",
            "JG9CLGf",
            "hHM1hGu",
            "oPwd7B5",
            "cfY29z",
            "xxrFfp",
            "RaHyAm0",
            "ya3oa6",
            "QaOluEf",
            "qPGuUI2",
            "7Pyv87E",
            "VP2Yqh3",
            "9GiP2Jy",
            "iGPvmTo",
            "4wDR56",
            "JPcxGT4",
            "S5RzvY",
            "gFQf6M",
            "JPMNDQz",
            "MHsKzHD",
            "cG9eJrA",
            "FacmlKY",
            "7HHPWLp",
            "xZaX5B",
            "mHba4xf",
            "TPAV0uW",
            "1GRCW6D",
            "Bakt9Kp",
            "sGBQHsh",
            "wGtkFxB",
            "NxzN1a",
            "Za0Do20",
            "6Gs7Eqw",
            "OPZH06G",
            "lPIjiF7",
            "CH0G82p",
            "XHq5z30",
            "YP6eGdE",
            "tHKuMsw"
        });
    // nativead refreshes every 1800 seconds, half the 3600-second fallback used for unlisted
    // groups.
    loadLimits.put("nativead", 1);
    cacheDurations.put("nativead", 1800);
    // List-style values are comma-separated prefix:NAME entries stored verbatim; nothing in this
    // class parses them. The prefixes appear both with and without a trailing digit, such as an0
    // here and an in the next entry, and are kept exactly as written.
    adConfigs.put(
        "WH9PY4w",
        "an0:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:COLLAGEDONE_INTERS");
    adConfigs.put(
        "lapruVW",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:EDIT_SAVE");
    adConfigs.put(
        "VH8Q8l4",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:PHOTOS_DELETE");
    adConfigs.put(
        "jaxnSZt",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:PHOTOS_TIMELINE");
    // Keys whose default is an empty string still get an entry, so getAdConfig returns that empty
    // string for them rather than the null it returns for an unregistered key.
    adConfigs.put("aHzJyss", "");
    adConfigs.put("Oa99j11", "");
    adConfigs.put("NGkvuz7", "");
    adConfigs.put("gGzWbUk", "");
    adConfigs.put("daTl67v", "");
    // Default for HaVwadS, the key shared with the core group. Because adConfigs is flat,
    // getAdConfig("HaVwadS") returns this value no matter which group's array the caller took the
    // key from.
    adConfigs.put(
        "HaVwadS",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:ACECAM_MAIN");
    adConfigs.put("duKROe", "");
    adConfigs.put("CGcAzmC", "");
    adConfigs.put("GPnWsQt", "");
    adConfigs.put("RGwdUTs", "");
    adConfigs.put("AXV1AB", "");
    adConfigs.put("waxj9tt", "");
    adConfigs.put("AHe5HrB", "");
    adConfigs.put("GaIzE1u", "");
    adConfigs.put("MHC3PVj", "");
    adConfigs.put("0aDe9dd", "");
    adConfigs.put("eaKUsmg", "");
    adConfigs.put("KaCSjYK", "");
    adConfigs.put("KHvWg6S", "");
    adConfigs.put("zHyYsf8", "");
    adConfigs.put("EsfgTd", "");
    adConfigs.put("7CLPZ", "");
    // Numeric defaults such as "0" here and "900" a few entries down are stored as strings like
    // every other value, and getAdConfig returns them unparsed.
    adConfigs.put("vPMIi4A", "0");
    adConfigs.put("yuC7zo", "");
    adConfigs.put("wPYDDrE", "");
    adConfigs.put("HTI9Tb", "900");
    adConfigs.put("qaz19GP", "");
    adConfigs.put("7PxhYtr", "");
    adConfigs.put("5hZaL4", "");
    adConfigs.put("SasfEvW", "");
    adConfigs.put("kHgPKQW", "");
    adConfigs.put(
        "dHNfjm1",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:AC_ART_PHOTIMELINE_TOP_V26");
    adConfigs.put("gH2YgwK", "");
    adConfigs.put("ZH5NQU5", "0");
    adConfigs.put("favToGj", "");
    adConfigs.put("ga1GYee", "");
    adConfigs.put("VPKfN6b", "");
    adConfigs.put("r2ReCQ", "");
    adConfigs.put(
        "5ajFm21",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:AC_EDIT_PHOTIMELINE_TOP_V26");
    adConfigs.put("VaBFT57", "");
    adConfigs.put("6Nloy", "0");
    adConfigs.put("ePegHv0", "");
    adConfigs.put("eHqUekj", "");
    adConfigs.put("sgKnn1", "");
    adConfigs.put("vHxiA6b", "");
    adConfigs.put(
        "4GiBOGl",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:AC_COLLAGE_PHOTIMELINE_TOP_V26");
    adConfigs.put("EHTX2Yy", "");
    adConfigs.put("0HiDl1y", "0");
    adConfigs.put("vHIKQ0g", "");
    adConfigs.put("fGrzCpe", "");
    adConfigs.put("DPAs2zh", "");
    adConfigs.put("qGrHnIb", "");
    adConfigs.put(
        "Xak7HsK",
        "an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:AC_AGEDONE_INTERS_RESULT_V26");
    adConfigs.put("vaYUnzI", "");
    adConfigs.put("LoJiO7", "");
    adConfigs.put("j3ir11", "");
    adConfigs.put("qN4Z7M", "");
    adConfigs.put("jXEjfA", "");
    adConfigs.put("hawEs5c", "");
    adConfigs.put(
        "sPAiVjC",
        "an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:AC_ARTDONE_INTERS_RESULT_V26");
    adConfigs.put("NaEzSpk", "");
    adConfigs.put("4PyD5qA", "");
    adConfigs.put("IHJCpci", "");
    adConfigs.put("oPjUd06", "");
    adConfigs.put("zafnFjF", "");
    adConfigs.put("DaWXR3E", "");
    adConfigs.put("EHYWCuH", "");
    adConfigs.put("KfOdXV", "");
    adConfigs.put(
        "RXJmRa",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:PHOTOS_PREVIEW");
    adConfigs.put("hHhS05D", "");
    adConfigs.put("3Jd1Ka", "1");
    adConfigs.put("karwcP3", "");
    adConfigs.put("YafpFpj", "");
    adConfigs.put("rGr1h9n", "");
    adConfigs.put(
        "xPz5CSq",
        "an1:FACEBOOK_PLACEMENT_ID,an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al:SECENTRY_INTERS");
    adConfigs.put("iaPLpND", "");
    adConfigs.put("LHaxa40", "1");
    adConfigs.put("xJ8wkd", "");
    adConfigs.put("S6WyAK", "");
    adConfigs.put("kGL3K05", "3600");
    adConfigs.put("WG50CBf", "");
    adConfigs.put("IicqNH", "");
    adConfigs.put("vGqqort", "3");
    // A run of "99" defaults follows. Equal values on different keys are independent entries, so
    // replacing one default at run time leaves the others unchanged.
    adConfigs.put("yH5Jwaw", "99");
    adConfigs.put("PGSio0L", "99");
    adConfigs.put("YeAOgA", "99");
    adConfigs.put("YaHjBBD", "99");
    adConfigs.put("0HrJ0tc", "99");
    adConfigs.put("6P2Brv4", "99");
    adConfigs.put("Camr56j", "99");
    adConfigs.put("KHRvAfN", "99");
    adConfigs.put("t00F8i", "99");
    adConfigs.put("CaY9Waj", "99");
    adConfigs.put("9HpE1sT", "99");
    adConfigs.put(
        "j2fvQO",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:STICKER");
    adConfigs.put("NHf21BA", "");
    adConfigs.put("camyGig", "1");
    adConfigs.put("0HMU6Kb", "");
    adConfigs.put("xGQgd8k", "");
    adConfigs.put("OGoTD5Z", "");
    adConfigs.put("XPRNNBK", "");
    adConfigs.put("U2QyMO", "99");
    adConfigs.put(
        "YPXTPla",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:SHARE");
    adConfigs.put("GFoASJ", "");
    adConfigs.put("uahQdLH", "1");
    adConfigs.put("6PHdfnN", "");
    adConfigs.put("EPWVHAr", "");
    adConfigs.put("ja4Wv6T", "");
    adConfigs.put("RHZ4wFm", "");
    adConfigs.put("umjhDQ", "99");
    adConfigs.put(
        "D12QFd",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:MALLDOWNLOAD");
    adConfigs.put("SPLBOVM", "");
    adConfigs.put("RHTloqV", "1");
    adConfigs.put("XaT2Z0Z", "");
    adConfigs.put("PGyv5xI", "");
    adConfigs.put("KGQvGAo", "");
    adConfigs.put("JG9CLGf", "");
    adConfigs.put("hHM1hGu", "99");
    adConfigs.put(
        "oPwd7B5",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:MALLSTICKER");
    adConfigs.put("cfY29z", "");
    adConfigs.put("xxrFfp", "1");
    adConfigs.put("RaHyAm0", "");
    adConfigs.put("ya3oa6", "");
    adConfigs.put("QaOluEf", "");
    adConfigs.put("qPGuUI2", "");
    adConfigs.put("7Pyv87E", "99");
    // Not every list value uses the an, ab and al prefixes. This one, and some entries in
    // nativead_s, use vr and abr instead.
    adConfigs.put("VP2Yqh3", "vr:VIDEO_PLACEMENT_ID,abr:ADMOB_AD_UNIT_ID");
    adConfigs.put("9GiP2Jy", "20");
    adConfigs.put("iGPvmTo", "");
    adConfigs.put("4wDR56", "1");
    adConfigs.put(
        "JPcxGT4",
        "an1:FACEBOOK_PLACEMENT_ID,an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:EDITRES");
    adConfigs.put("S5RzvY", "");
    adConfigs.put("gFQf6M", "1");
    adConfigs.put("JPMNDQz", "");
    adConfigs.put("MHsKzHD", "");
    adConfigs.put("cG9eJrA", "");
    adConfigs.put("FacmlKY", "");
    adConfigs.put("7HHPWLp", "99");
    adConfigs.put(
        "xZaX5B",
        "an1:FACEBOOK_PLACEMENT_ID,an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:PIPCAMSAVE");
    adConfigs.put("mHba4xf", "");
    adConfigs.put("TPAV0uW", "1");
    adConfigs.put("1GRCW6D", "");
    adConfigs.put("Bakt9Kp", "");
    adConfigs.put("sGBQHsh", "");
    adConfigs.put("wGtkFxB", "");
    adConfigs.put("NxzN1a", "99");
    adConfigs.put(
        "Za0Do20",
        "an1:FACEBOOK_PLACEMENT_ID,an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:BEAUTYCAMSAVE");
    adConfigs.put("6Gs7Eqw", "");
    adConfigs.put("OPZH06G", "1");
    adConfigs.put("lPIjiF7", "");
    adConfigs.put("CH0G82p", "");
    adConfigs.put("XHq5z30", "");
    adConfigs.put("YP6eGdE", "");
    adConfigs.put("tHKuMsw", "99");
    // The mainfunction keys hold only numeric-string defaults, set just below in the same order as
    // this array, for example "43200" and "172800" for the third and fourth keys.
    adUnitIds.put("mainfunction", new String[] {"namoM4w", "KaCAfgS", "dgvvYX", "uHflInA", "ZGpEn2H", "x8Y6lW"});
    // mainfunction uses the same load limit and interval as nativead: 1 and 1800 seconds.
    loadLimits.put("mainfunction", 1);
    cacheDurations.put("mainfunction", 1800);
    adConfigs.put("namoM4w", "1");
    adConfigs.put("KaCAfgS", "3");
    adConfigs.put("dgvvYX", "43200");
    adConfigs.put("uHflInA", "172800");
    adConfigs.put("ZGpEn2H", "60");
    adConfigs.put("x8Y6lW", "60");
    // nativead_s is the last group registered. It follows the same register-then-default sequence
    // with 46 keys.
    adUnitIds.put(
        "nativead_s",
        new String[] {
            "QPpn9MJ",
            "bGy2Uyy",
            "BGiuMZh",
            "MGR303a",
            "7PYS0BG",
            "nasETPx",
            "ZGhyfQC",
            "nGsvdgx",
            "w2jd7s",
            "50dk1s",
            "tH0jJMJ",
            "gG4Nfid",
            "qGcW9PR",
            "IGONq9E",
            "UHVQnhO",
            "Ta5oA1l",
            "SHWJgQm",
            "pG4zCzq",
            "KHBXvxs",
            "Ra77o2R",
            "iG0IjNI",
            "vHYUxOE",
            "2aP1z1d",
            "haXVso7",
            "cPlKFe0",
            "9HNcr9Q",
            "u9Pcs7",
            "8abdNpI",
            "YmK5tz",
            "v4D7ds",
            "KGFWzQV",
            "WaPYEQs",
            "8aOC9BD",
            "pGjqOgK",
            "davCOMN",
            "eGDDKYY",
            "yNhgHs",
            "jaKppTJ",
            "paaB4zq",
            "3HxtgIa",
            "zGK1D0x",
            "dytJhe",
            "pGnJifU",
            "fPXXOJ6",
            "inWM0A",
            "BBnAdc"
        });
    // Load limit 1 and an 1800-second interval, identical to nativead and mainfunction.
    // getLoadLimit("nativead_s") therefore returns 1 from the map, not the 0 fallback.
    loadLimits.put("nativead_s", 1);
    cacheDurations.put("nativead_s", 1800);
    adConfigs.put("QPpn9MJ", "0");
    adConfigs.put("bGy2Uyy", "vr:VIDEO_PLACEMENT_ID,abr:ADMOB_AD_UNIT_ID");
    adConfigs.put("BGiuMZh", "20");
    adConfigs.put("MGR303a", "");
    adConfigs.put("7PYS0BG", "1");
    adConfigs.put(
        "nasETPx",
        "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID,al:AC_RESDELETE_POP");
    adConfigs.put("ZGhyfQC", "");
    adConfigs.put("nGsvdgx", "1");
    adConfigs.put("w2jd7s", "");
    adConfigs.put("50dk1s", "");
    adConfigs.put("tH0jJMJ", "");
    adConfigs.put("gG4Nfid", "");
    adConfigs.put("qGcW9PR", "99");
    adConfigs.put("IGONq9E", "1");
    // Different keys may carry identical values, as UHVQnhO and Ta5oA1l do here. A lookup of
    // either returns the same string content.
    adConfigs.put(
        "UHVQnhO",
        "abn:ADMOB_AD_UNIT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put(
        "Ta5oA1l",
        "abn:ADMOB_AD_UNIT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put("SHWJgQm", "20");
    adConfigs.put("pG4zCzq", "");
    adConfigs.put("KHBXvxs", "30");
    adConfigs.put("Ra77o2R", "1");
    adConfigs.put("iG0IjNI", "1");
    adConfigs.put(
        "vHYUxOE", "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put(
        "2aP1z1d", "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put("haXVso7", "20");
    adConfigs.put("cPlKFe0", "");
    adConfigs.put("9HNcr9Q", "20");
    adConfigs.put("u9Pcs7", "1");
    adConfigs.put("8abdNpI", "1");
    adConfigs.put(
        "YmK5tz", "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put(
        "v4D7ds", "an:FACEBOOK_PLACEMENT_ID,ab:ADMOB_AD_UNIT_ID");
    adConfigs.put("KGFWzQV", "20");
    adConfigs.put("WaPYEQs", "");
    adConfigs.put("8aOC9BD", "10");
    adConfigs.put("pGjqOgK", "1");
    adConfigs.put(
        "davCOMN",
        "an1:FACEBOOK_PLACEMENT_ID,ab1:ADMOB_AD_UNIT_ID,al0:AC_MALLTOOLAPPLI_INTERSTITIAL");
    adConfigs.put("eGDDKYY", "");
    adConfigs.put("yNhgHs", "1");
    adConfigs.put("jaKppTJ", "");
    adConfigs.put("paaB4zq", "");
    adConfigs.put("3HxtgIa", "");
    adConfigs.put("zGK1D0x", "");
    adConfigs.put("dytJhe", "99");
    // Prefixes may repeat within one value; the whole string is stored and returned as a single
    // entry.
    adConfigs.put(
        "pGnJifU",
        "abr:ADMOB_AD_UNIT_ID,vr:VIDEO_PLACEMENT_ID,abr:ADMOB_AD_UNIT_ID");
    adConfigs.put("fPXXOJ6", "20");
    adConfigs.put("inWM0A", "");
    // This is the last default put. Once the static block finishes, class initialization is
    // complete and every getter sees all four groups populated.
    adConfigs.put("BBnAdc", "1");
  }
}
