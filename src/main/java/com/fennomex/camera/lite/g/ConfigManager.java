/*
 * Keeps the home screen's function cards in one shared instance. The constructor builds a fixed
 * built-in list. update reads functions.json from the folder named by the
 * download_res_unzip_folder preference, parses it into FeedCard objects, stores them in functions
 * and then calls the listener. functions is null when there is no folder, the file can't be read
 * or the JSON is invalid, so callers can fall back to defaultFunctions. parse fills each card from
 * the JSON keys and turns color strings into ARGB ints.
 */
package com.fennomex.camera.lite.g;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The home function cards: the built-in ones, and those of the downloaded function data
 * (functions.json in the current unzip folder, an array of cards with FeedCard's field names).
 */
public class ConfigManager {
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static ConfigManager instance;

    public List<FeedCard> functions;
    public List<FeedCard> defaultFunctions = new ArrayList<>();
    public Listener listener;

    public interface Listener {
        void onFunctionsChanged();
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {
        // The built-in cards keep this order, and each type is also used as the card's functionId.
        int[] types = {108, 105, 106, 101, 102, 104, 206, 205, 201};
        for (int type : types) {
            FeedCard card = new FeedCard();
            card.type = type;
            card.functionId = type;
            card.iconRes = R.drawable.home_function_icon;
            card.startColor = Color.rgb(0x5C, 0x6B, 0xC0);
            card.endColor = Color.rgb(0x39, 0x49, 0xAB);
            card.shadowColor = Color.rgb(0x28, 0x35, 0x93);
            card.textColor = Color.WHITE;
            defaultFunctions.add(card);
        }
    }

    /**
     * Only makes sure the instance and its built-in cards exist; it reads no file.
     */
    public static void init() {
        getInstance();
    }

    /** Reads the cards of the current function data, if any, and tells the listener. */
    public static void update() {
        ConfigManager manager = getInstance();
        String folder = getUnzipFolderPath();
        List<FeedCard> cards = null;
        if (!TextUtils.isEmpty(folder)) {
            try {
                // A read or parse error leaves cards null rather than partly filled, since parse
                // returns its list only after every entry succeeds.
                cards = parse(read(new File(folder, "functions.json")));
            } catch (IOException | JSONException e) {
                cards = null;
            }
        }
        // functions is assigned even when null, so a failed update drops the cards of an earlier
        // one; the listener is called in every case.
        manager.functions = cards;
        if (manager.listener != null) {
            manager.listener.onFunctionsChanged();
        }
    }

    /** The folder the function data is unpacked into, after preference download_res_unzip_folder; null before any. */
    public static String getUnzipFolderPath() {
        Context context = CameraApp.getAppContext();
        String name = AppPreferences.getInstance().getString("download_res_unzip_folder");
        // A missing context or an empty preference value means nothing has been unpacked, so the
        // result is null.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(context.getFilesDir(), name).getPath();
    }

    private static List<FeedCard> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<FeedCard> cards = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            FeedCard card = new FeedCard();
            // type is required: getInt throws on a missing or non-numeric value, and that fails
            // the whole file. functionId falls back to type, and iconType falls back to 1.
            card.type = item.getInt("type");
            card.functionId = item.optInt("functionId", card.type);
            card.badge = item.optInt("badge");
            card.displayType = item.optInt("displayType");
            card.iconType = item.optInt("iconType", 1);
            card.iconRes = R.drawable.home_function_icon;
            // A null fallback gives null, not an empty string, when iconUrl is absent.
            card.iconUrl = item.optString("iconUrl", null);
            card.imageUrls = strings(item.optJSONArray("imageUrls"));
            card.startColor = color(item, "startColor");
            card.middleColor = color(item, "middleColor");
            card.endColor = color(item, "endColor");
            card.shadowColor = color(item, "shadowColor");
            card.textColor = color(item, "textColor");
            cards.add(card);
        }
        return cards;
    }

    private static int color(JSONObject item, String key) {
        String value = item.optString(key, "");
        try {
            // A missing or empty color key gives 0, which is fully transparent; a string
            // Color.parseColor rejects also gives 0.
            return value.isEmpty() ? 0 : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file length. The loop reads until the buffer is full or
            // the stream ends, since one read may return fewer bytes, and n counts the bytes
            // actually decoded.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, "UTF-8");
        }
    }
}
