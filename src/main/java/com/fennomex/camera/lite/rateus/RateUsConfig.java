/*
 * Loads the rate-us prompt settings from a versioned JSON file, either the bundled asset or a
 * local copy, and decides whether to show a star-rating dialog for a given scene. One shared
 * instance is built through the holder class, and its constructor runs the load, so fields are
 * filled before any caller can use them. showIfEligible checks global, country, preference and
 * per-scene conditions before showing the dialog with localized texts. It then records the scene,
 * so the shared rating listener can send low ratings to a forum feedback screen and top ratings to
 * a promo launch.
 */
package com.fennomex.camera.lite.rateus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.apusapps.userforum.UserForumApi;
import com.apusapps.userforum.ui.UserForumPostActivity;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.ad.install.PromoLauncher;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.rateus.prompt.RateUsPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.interlaken.common.util.CountryUtil;
import org.interlaken.common.file.FileVersionUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.njord.account.core.helper.AccountHelper;
import org.njord.account.core.util.ActivityStarter;
import org.njord.account.ui.data.JumpConfigData;
import org.njord.account.ui.view.LoginActivity;

public final class RateUsConfig {

    /**
     * Global switch, true only when the JSON "enable" value is exactly 1; stays false if loading
     * fails before parsing.
     */
    public boolean enabled;
    public String forbiddenCountries;
    public int intervalMinutes;
    public int time;
    /**
     * Stays null if no config was parsed, which showIfEligible treats as having no scene to show.
     */
    public List<SceneConfig> scenes;
    /**
     * Set when a dialog is shown, so the listener can tag its analytics event with the scene that
     * opened the dialog.
     */
    public RateUsScene currentScene;
    public String source;

    private RateUsConfig() {
        loadConfig();
    }

    /**
     * Reads the asset copy when its version is newer than the local file's, and the local file
     * otherwise. If the chosen text fails to parse, it falls back to parsing the asset. An
     * IOException, such as a missing local file, or a second parse failure is only logged, so
     * fields keep whatever values were already set.
     */
    public final void loadConfig() {
        Context context = CameraApp.getContext();
        if (context != null) {
            int assetVersion = FileVersionUtil.getAssetFileVersion(context, "camera_rateus_condition.json");
            File configFile = context.getFileStreamPath("camera_rateus_condition.json");
            int fileVersion = FileVersionUtil.getFileVersion(configFile.getAbsolutePath(), false);
            try {
                InputStream is;
                if (assetVersion > fileVersion) {
                    is = context.getAssets().open("camera_rateus_condition.json");
                } else {
                    is = new FileInputStream(configFile);
                }
                String json = readStream(is);
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    parseConfig(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fallback always rereads the bundled asset, even when the asset was the
                    // source that just failed. A failed first parse may have set some fields
                    // already, and a successful reparse overwrites them.
                    String config = readStream(context.getAssets().open("camera_rateus_condition.json"));
                    JSONObject jsonObj = new JSONObject(config);
                    parseConfig(jsonObj);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses strict getters, so any missing key or wrong type aborts the whole parse with a
     * JSONException. Scenes parsed before the failure stay in the list.
     */
    private void parseConfig(JSONObject jsonObj) throws JSONException {
        this.enabled = jsonObj.getInt("enable") == 1;
        this.forbiddenCountries = jsonObj.getString("rating_forbidden_countries");
        this.intervalMinutes = jsonObj.getInt("interval_minutes");
        this.time = jsonObj.getInt("time");

        JSONArray sceneArray = jsonObj.getJSONArray("scene");
        this.scenes = new ArrayList<>();
        for (int i = 0; i < sceneArray.length(); i++) {
            JSONObject sceneJson = sceneArray.getJSONObject(i);
            SceneConfig scene = new SceneConfig();

            String name = sceneJson.getString("name");
            // An unrecognized scene name aborts the parse, which sends loadConfig to its asset
            // fallback.
            if (sceneFromName(name) == null) {
                throw new JSONException("配置文件配置错误");
            }
            scene.scene = sceneFromName(name);
            scene.enabled = sceneJson.getInt("enable") == 1;
            scene.forbiddenCountries = sceneJson.getString("rating_forbidden_countries");
            scene.defaultStarCount = sceneJson.getInt("default_star_count");

            scene.titles = new HashMap<>();
            JSONObject titlesObj = sceneJson.getJSONObject("titles");
            if (titlesObj != null) {
                Iterator<String> iterator = titlesObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Locale keys are lowercased here so that getLocalizedText can look them up
                    // with lowercased locale strings, for example "zh_CN" is stored as "zh_cn".
                    scene.titles.put(key.toLowerCase(), titlesObj.getString(key));
                }
            }

            scene.star1Texts = new HashMap<>();
            JSONObject star1Json = sceneJson.getJSONObject("star_1");
            if (star1Json != null) {
                Iterator<String> iterator = star1Json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    scene.star1Texts.put(key.toLowerCase(), star1Json.getString(key));
                }
            }

            scene.star2Texts = new HashMap<>();
            JSONObject star2Json = sceneJson.getJSONObject("star_2");
            if (star2Json != null) {
                Iterator<String> iterator = star2Json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    scene.star2Texts.put(key.toLowerCase(), star2Json.getString(key));
                }
            }

            scene.star3Texts = new HashMap<>();
            JSONObject star3Json = sceneJson.getJSONObject("star_3");
            if (star3Json != null) {
                Iterator<String> iterator = star3Json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    scene.star3Texts.put(key.toLowerCase(), star3Json.getString(key));
                }
            }

            scene.star4Texts = new HashMap<>();
            JSONObject star4Json = sceneJson.getJSONObject("star_4");
            if (star4Json != null) {
                Iterator<String> iterator = star4Json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    scene.star4Texts.put(key.toLowerCase(), star4Json.getString(key));
                }
            }

            scene.star5Texts = new HashMap<>();
            JSONObject star5Json = sceneJson.getJSONObject("star_5");
            if (star5Json != null) {
                Iterator<String> iterator = star5Json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    scene.star5Texts.put(key.toLowerCase(), star5Json.getString(key));
                }
            }

            this.scenes.add(scene);
        }
    }

    /**
     * Maps the JSON scene name to its enum constant and returns null for any other name, which
     * parseConfig rejects.
     */
    private static RateUsScene sceneFromName(String name) {
        RateUsScene scene = null;
        switch (name) {
            case "imageBrowse":
                scene = RateUsScene.IMAGE_BROWSE;
                break;
            case "imageShare":
                scene = RateUsScene.IMAGE_SHARE;
                break;
            case "makeupEdit":
                scene = RateUsScene.MAKEUP_EDIT;
                break;
            default:
                break;
        }
        return scene;
    }

    /**
     * 判断国家地区是否启用评价功能
     */
    public static boolean isCountryAllowed(String forbiddenCountries, String countryCode) {
        // An empty or null list allows every country. Otherwise the spaces are stripped and the
        // list is split on commas. For example, "US, CN" becomes "US" and "CN", so the code "cn"
        // matches CN case-insensitively and the method returns false. A null countryCode matches
        // nothing, so it is allowed.
        boolean ret;
        if (TextUtils.isEmpty(forbiddenCountries)) {
            ret = true;
        } else {
            ret = true;
            if (!TextUtils.isEmpty(forbiddenCountries)) {
                try {
                    String[] strings = forbiddenCountries.replace(" ", "").split(",");
                    int count = strings.length;
                    for (int i = 0; i < count; ++i) {
                        String country = strings[i];
                        if (country.equalsIgnoreCase(countryCode)) {
                            ret = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * Joins the lines with no separator between them. The reader, and so the stream, is closed
     * even if reading fails.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            while (reader.ready()) {
                sb.append(reader.readLine());
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Returns true only when a dialog was shown. The checks run in this order: the global switch
     * and a live activity, portrait orientation, the global country list, the saved prompt
     * preferences, a matching scene entry, the scene's country list, and finally the scene's own
     * switch.
     */
    public final boolean showIfEligible(FragmentActivity activity, RateUsScene scene) {
        if (enabled == false || activity == null || activity.isFinishing()) {
            return false;
        }

        Configuration config = activity.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时不能显示评价弹窗
            return false;
        }

        // 判断国家地区
        String countryCode = CountryUtil.getCountryCode(activity);
        if (!isCountryAllowed(forbiddenCountries, countryCode)) {
            return false;
        }

        // Defers to the stored prompt state (kept by RateUsPrefs) for whether a prompt may be
        // shown now.
        if (!RateUsPrefs.shouldShowRateUs(CameraApp.getContext())) {
            return false;
        }

        // 尝试获取使用场景的配置，不存在或未启用时不能显示评分窗
        SceneConfig sceneConfig = null;
        if (scenes != null) {
            for (SceneConfig cfg : scenes) {
                // The first entry for the scene wins if the JSON lists the same scene twice.
                if (cfg.scene.equals(scene)) {
                    sceneConfig = cfg;
                    break;
                }
            }
        }

        if (sceneConfig == null) {
            return false;
        }

        if (!isCountryAllowed(sceneConfig.forbiddenCountries, countryCode)) {
            return false;
        }

        if (!sceneConfig.enabled) {
            return false;
        }

        // 显示评分窗
        RateUsPrefs.recordLaunch(CameraApp.getContext());
        // The dialog's fields are assigned after show() returns, so it must read them only once it
        // is laid out.
        RateUsDialog dialog = RateUsDialog.show(activity.getSupportFragmentManager());
        dialog.defaultStarCount = sceneConfig.defaultStarCount;
        dialog.title = getLocalizedText(sceneConfig.titles);
        // The list order matters: index 0 holds the 1-star text and index 4 holds the 5-star text.
        dialog.starTexts = new ArrayList<>();
        dialog.starTexts.add(getLocalizedText(sceneConfig.star1Texts));
        dialog.starTexts.add(getLocalizedText(sceneConfig.star2Texts));
        dialog.starTexts.add(getLocalizedText(sceneConfig.star3Texts));
        dialog.starTexts.add(getLocalizedText(sceneConfig.star4Texts));
        dialog.starTexts.add(getLocalizedText(sceneConfig.star5Texts));
        dialog.setOnStarSelectedListener(ratingListener);
        currentScene = scene;
        // The source is cleared for each new dialog, so the rating event is logged with a null
        // source.
        source = null;
        Analytics.logRateUsShown(scene.name(), null);

        return true;
    }

    /**
     * 获取当前语言对应的文本，优先返回当前locale对应的文本，如果没有对应的文本，则
     * 返回当前语言对应的文本，如果还未配置，则返回英语文本
     */
    public static String getLocalizedText(Map<String, String> texts) {
        // Tries the full locale key first, then the language alone, then "en". For example, zh_TW
        // looks up "zh_tw", then "zh", then "en". It returns null if none of these keys has a
        // non-empty text.
        Locale locale = Locale.getDefault();
        String ret = texts.get(locale.toString().toLowerCase());
        if (TextUtils.isEmpty(ret)) {
            ret = texts.get(locale.getLanguage().toLowerCase());
        }
        if (TextUtils.isEmpty(ret)) {
            ret = texts.get("en");
        }
        return ret;
    }

    /**
     * Shared by every dialog this config shows, and it reads currentScene and source at the moment
     * a star is picked.
     */
    public RateUsDialog.OnStarSelectedListener ratingListener = new RateUsDialog.OnStarSelectedListener() {
        @Override
        public final void onStarSelected(int star) {
            // Ratings from 1 to 4 open forum feedback. A signed-out user goes to login first, with
            // jump data naming the forum post screen as the next screen.
            if (star > 0 && star < 5) {
                // 1-4直接跳转到论坛反馈界面
                if (!AccountHelper.isLoggedIn(CameraApp.getContext())) {
                    Context context = CameraApp.getContext();
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("profile_scopes", UserForumApi.PROFILE_SCOPE);
                    JumpConfigData jumpData = new JumpConfigData();
                    jumpData.componentName = new ComponentName(context, UserForumPostActivity.class);
                    loginIntent.putExtra("jump_config_data", jumpData);
                    // This path starts activities from the application context, not from an
                    // activity.
                    ActivityStarter.start(context, loginIntent, false);
                } else {
                    Intent intent = new Intent(CameraApp.getContext(), UserForumPostActivity.class);
                    intent.putExtra("star_num", star);
                    // NEW_TASK is needed because the activity is started from the application
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CameraApp.getContext().startActivity(intent);
                }
            }
            // Ratings of 5 or more launch the promo and save the current time in the "AceRateUs"
            // preferences. A rating of 0 or less opens nothing and is only logged.
            if (star > 4) {
                PromoLauncher.launch(CameraApp.getContext());
                Context appContext = CameraApp.getContext();
                long now = System.currentTimeMillis();
                appContext.getSharedPreferences("AceRateUs", Context.MODE_PRIVATE).edit().putLong("l_g_r_f_rd", now).apply();
            }
            if (currentScene != null) {
                Analytics.logRateUsRated(currentScene.name(), source, String.valueOf(star));
            }
        }
    };

    public enum RateUsScene {
        IMAGE_SHARE,
        IMAGE_BROWSE,
        MAKEUP_EDIT,
    }

    /**
     * Parsed settings for one scene. Each text map is keyed by a lowercased locale or language
     * code.
     */
    public static final class SceneConfig {
        public RateUsScene scene;
        public int defaultStarCount;
        public String forbiddenCountries;
        public boolean enabled;
        public Map<String, String> titles;
        public Map<String, String> star1Texts;
        public Map<String, String> star2Texts;
        public Map<String, String> star3Texts;
        public Map<String, String> star4Texts;
        public Map<String, String> star5Texts;
    }

    public static final class InstanceHolder {
        /**
         * Created when the holder class is first used, which runs loadConfig. If CameraApp has no
         * context yet, all fields keep their defaults.
         */
        private static RateUsConfig instance = new RateUsConfig();

        public static RateUsConfig getInstance() {
            return instance;
        }
    }
}
