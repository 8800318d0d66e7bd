/*
 * Holds the wallpaper promotion, loaded from wallpaper_promotion.json when the shared instance is
 * first built. load() opens the bundled asset only when its version is strictly above the internal
 * copy's version, reads it into one string and passes the parsed JSON to parsePromotion, which
 * fills the public promotion field. Only titles are read, not descriptions. All failures are
 * swallowed, so promotion may be null or disabled, and callers should check isValid().
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import com.fennomex.camera.lite.CameraApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.interlaken.common.file.FileVersionUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallpaper promotion read into a {@link PromotionInfo}.
 */
public class WallpaperPromotion {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile WallpaperPromotion instance;

    /**
     * Stays null when the file cannot be opened or parsed as JSON; otherwise a new PromotionInfo
     * is stored on each parse.
     */
    public PromotionInfo promotion;

    private WallpaperPromotion() {
        load();
    }

    public static WallpaperPromotion getInstance() {
        if (instance == null) {
            synchronized (WallpaperPromotion.class) {
                if (instance == null) {
                    instance = new WallpaperPromotion();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the promotion from the newer of the asset and the internal copy.
     */
    public final void load() {
        InputStream is = null;

        Context context = CameraApp.getContext();
        // With no application context the load is skipped and promotion is unchanged.
        if (context == null) {
            return;
        }
        int assetFileVer = FileVersionUtil.getAssetFileVersion(context, "wallpaper_promotion.json");
        File file = context.getFileStreamPath("wallpaper_promotion.json");
        int internalFileVer = FileVersionUtil.getFileVersion(file.getAbsolutePath(), false);

        try {
            // On equal versions the internal copy is used. An open failure returns early and keeps
            // the old promotion.
            if (assetFileVer > internalFileVer) {
                is = context.getAssets().open("wallpaper_promotion.json");
            } else {
                is = new FileInputStream(file);
            }
        } catch (Exception e) {
            //NOOP
            return;
        }

        try {
            // Read or JSON errors are caught below and leave promotion as it was.
            String str = readStreamToString(is);
            JSONObject rawJson = new JSONObject(str);
            parsePromotion(rawJson);
        } catch (Exception e) {
            //NOOP
        } finally {
            try {
                // is is non-null here, because any open failure returned above.
                is.close();
            } catch (IOException e) {
                //NOOP
            }
        }

    }

    /**
     * Decodes with the platform default charset and joins lines with no separator.
     */
    private static String readStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while (br.ready()) {
            sb.append(br.readLine());
        }

        return sb.toString();
    }

    private void parsePromotion(JSONObject rawJson) {
        try {
            // Created first, so any missing or mistyped key leaves a partly filled object with
            // enabled forced to false.
            promotion = new PromotionInfo();
            // Only the value 1 enables the promotion.
            promotion.enabled = rawJson.getInt("enable") == 1;
            promotion.packageName = rawJson.getString("package_name");
            promotion.showTimes = rawJson.getInt("show_times");
            promotion.showIntervalHour = rawJson.getInt("show_interval_hour");
            promotion.gpOffer = rawJson.getString("gp_offer");
            promotion.apkUrl = rawJson.getString("apk_url");
            promotion.bannerUrl = rawJson.getString("banner_url");

            // title must be an object of string values. A wrong type throws a cast error, which
            // marks the promotion disabled. desc is not read, so descriptions stays null.
            JSONObject titleJson = (JSONObject) rawJson.get("title");
            HashMap<String, String> titles = new HashMap<>();
            for (Iterator<String> it = titleJson.keys(); it.hasNext(); ) {
                String key = it.next();
                titles.put(key, (String) titleJson.get(key));
            }
            promotion.titles = titles;

        } catch (JSONException | ClassCastException e) {
            if (promotion != null) {
                promotion.enabled = false;
            }
        }
    }
}
