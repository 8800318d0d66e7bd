/*
 * Holds the two promotion entries read from gallery_promotion.json, choosing between the bundled
 * asset and a stored copy by version. The singleton loads once on creation, and loadConfig can be
 * called again to reread. The first array element fills PrimaryPromo and the second fills
 * SecondaryPromo, each parsed in its own try so that a failure in the first entry does not stop
 * the second from being read. The getters never return null; before a successful parse they return
 * empty objects.
 */
package com.fennomex.camera.lite.ad.promo;

import android.content.Context;
import android.text.TextUtils;

import com.fennomex.camera.lite.CameraApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.interlaken.common.file.FileVersionUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoConfigManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PromoConfigManager instance;
    private PrimaryPromo primary;
    private SecondaryPromo secondary;

    private PromoConfigManager() {
        loadConfig();
    }

    public static PromoConfigManager getInstance() {
        if (instance == null) {
            synchronized (PromoConfigManager.class) {
                if (instance == null) {
                    instance = new PromoConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads whichever copy, bundled asset or stored file, has the higher version from FileVersionUtil. On a
     * tie the stored file is used. On any failure the previous values stay as they were.
     */
    public final void loadConfig() {
        Context context = CameraApp.getContext();
        // Without an application context nothing is read and the fields keep their current values.
        if (context == null) {
            return;
        }

        int assetVersion = FileVersionUtil.getAssetFileVersion(context, "gallery_promotion.json");

        File promoJsonFile = context.getFileStreamPath("gallery_promotion.json");
        int fileVersion = FileVersionUtil.getFileVersion(promoJsonFile.getAbsolutePath(), false);

        try {
            InputStream inputStream;
            if (assetVersion > fileVersion) {
                // asset version is greater than file version, read from asset
                inputStream = context.getAssets().open("gallery_promotion.json");
            } else {
                inputStream = new  FileInputStream(promoJsonFile);
            }
            // readStream closes the stream, so both branches release it once the text is read.
            String text = readStream(inputStream);
            JSONArray jsonArr = new JSONArray(text);
            parseConfig(jsonArr);
        } catch (Exception e) {
            // ignored
        }
    }

    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // Lines are joined without separators, which JSON text tolerates. Reading stops at the
        // end of the stream, and the stream is closed afterwards.
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }
        return stringBuilder.toString();
    }

    private void parseConfig(JSONArray jsonArr) {

        try {
            // primary is replaced before its keys are read, so a missing key or a value of the
            // wrong type part way leaves a new object holding only the fields read so far.
            JSONObject json = (JSONObject) jsonArr.get(0);

            primary = new PrimaryPromo();
            // Only the string "1" enables the entry; a numeric 1 in the JSON is an Integer and
            // compares false.
            primary.enabled = json.get("enable").equals("1");
            primary.packageName = (String) json.get("package_name");
            primary.requestUrl = (String) json.get("req_url");
            primary.gpOffer = (String) json.get("gp_offer");
            primary.apkUrl = (String) json.get("apk_url");
            primary.deepLink = (String) json.get("deep_link");

            JSONObject descLang = (JSONObject) json.get("desc");
            HashMap<String, String> descs = new HashMap<>();
            Iterator<String> keys = descLang.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Description keys are locale strings looked up by getDescription, and each value
                // must be a string or the cast throws.
                String value = (String) descLang.get(key);
                descs.put(key, value);
            }
            primary.descriptions = descs;
        } catch (JSONException | ClassCastException ignored) {
        }

        try {
            // A one-element array throws here before secondary is replaced, so it keeps its
            // previous value.
            JSONObject json = (JSONObject) jsonArr.get(1);

            secondary = new SecondaryPromo();
            secondary.enabled = json.get("enable").equals("1");
            secondary.packageName = (String) json.get("package_name");
            secondary.requestUrl = (String) json.get("req_url");
            secondary.gpOffer = (String) json.get("gp_offer");
            secondary.apkUrl = (String) json.get("apk_url");
            secondary.deepLink = (String) json.get("deep_link");

            JSONObject descLang = (JSONObject) json.get("desc");
            HashMap<String, String> descs = new HashMap<>();
            Iterator<String> keys = descLang.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = (String) descLang.get(key);
                descs.put(key, value);
            }
            secondary.descriptions = descs;
        } catch (JSONException ignored) {
        }
    }

    public final PrimaryPromo getPrimary() {
        // Lazy creation spares callers a null check; an unloaded entry has enabled false and null
        // strings.
        if (primary == null) {
            primary = new PrimaryPromo();
        }
        return primary;
    }

    public final SecondaryPromo getSecondary() {
        if (secondary == null) {
            secondary = new SecondaryPromo();
        }
        return secondary;
    }

    public static final class PrimaryPromo {
        public boolean enabled;
        public String packageName;
        String requestUrl;
        public String gpOffer;
        public String apkUrl;
        public String deepLink;
        HashMap<String, String> descriptions = new HashMap<>();

        /**
         * Tries the full locale in lower case, then the language alone, then "en": en_US looks up
         * "en_us" then "en", and zh_CN looks up "zh_cn", "zh", then "en". Returns null if none of
         * them match.
         */
        public final String getDescription() {
            String localeStr = Locale.getDefault().toString().toLowerCase();
            String desc = descriptions.get(localeStr);
            if (TextUtils.isEmpty(desc)) {
                localeStr = Locale.getDefault().getLanguage().toLowerCase();
                desc = descriptions.get(localeStr);
            }
            if (TextUtils.isEmpty(desc)) {
                desc = descriptions.get("en");
            }
            return desc;
        }

    }

    public static final class SecondaryPromo {
        public boolean enabled;
        public String packageName;
        String requestUrl;
        public String gpOffer;
        public String apkUrl;
        public String deepLink;
        /**
         * Unlike PrimaryPromo, this map starts null and is set only by a successful parse.
         */
        HashMap<String, String> descriptions;
    }
}
