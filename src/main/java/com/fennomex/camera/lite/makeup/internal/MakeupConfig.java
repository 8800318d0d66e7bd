/*
 * Holds the makeup catalogue in the LibraryStore singleton, with one item list per type except
 * ORIGIN. parseConfig fills the lists from JSON, init then gives items their saved states, and
 * loadStores adds a leading store cell. For AUTO, parseConfig also reads presets that map each
 * type to an item position and an optional intensity. The operate list and the colour swatch items
 * are built from fixed static tables.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;

import com.fennomex.camera.lite.makeup.internal.view.OperateAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The makeup items of every type, read from each type's config.json in the assets.
 */
public final class MakeupConfig {
    public static int autoIndex = 0;
    public static int NONE = -1;

    /**
     * Sets the order of the list built by getOperateItems, one entry per type listed, with ORIGIN
     * and AUTO first.
     */
    private static final MakeupType[] OPERATE_ORDER = {MakeupType.ORIGIN, MakeupType.AUTO, MakeupType.LIP,
            MakeupType.BLUSH, MakeupType.EYE_BROW, MakeupType.EYE_SHADOW, MakeupType.EYE_LINE, MakeupType.EYE_LASH,
            MakeupType.EYE_DOUBLELID, MakeupType.EYE_CONTACT, MakeupType.FOUNDAION, MakeupType.HAIRCOLOR,
            MakeupType.HAIR};
    private static final String[] SWATCHES = {"", "#000000", "#5D4037", "#C62828", "#AD1457", "#6A1B9A", "#1565C0"};
    /**
     * Built once by getColorItems and then shared by every caller.
     */
    private static List<MakeupItem> colorItems;

    public static class MakeupItem {
        public String color;
        public String defaultColor;
        public String resource;
        public String maskResource;
        public String extraResource;
        public String iconName = "";
        public String filterName = "";
        public String selectedFilter;
        public int sourceType = 2;
        public int downloadType;
        public int state;
        public long productId;
        public long groupId;
        public int id;
        public boolean needCredit;
        public boolean selected;
    }

    public static class LibraryStore {
        private static LibraryStore instance;
        /**
         * The LinkedHashMap keeps enum order, and parseConfig's put replaces a type's list without
         * moving it.
         */
        public final Map<MakeupType, List<MakeupItem>> itemsByType = new LinkedHashMap<>();
        /** The same map as itemsByType: icon positions index the renderer's lists. */
        public final Map<MakeupType, List<MakeupItem>> items = itemsByType;
        public List<Map<MakeupType, Integer>> autoIndexes;
        public List<Map<MakeupType, Double>> autoIntensities;

        /**
         * Every type except ORIGIN starts with an empty list, so get returns non-null for those
         * types before any config is read; loadStores depends on this.
         */
        private LibraryStore() {
            for (MakeupType type : MakeupType.values()) {
                if (type != MakeupType.ORIGIN) {
                    itemsByType.put(type, new ArrayList<MakeupItem>());
                }
            }
        }

        /**
         * Synchronized so that two threads cannot each build a separate store.
         */
        public static synchronized LibraryStore getInstance() {
            if (instance == null) {
                instance = new LibraryStore();
            }
            return instance;
        }

        /** {"items":[{...MakeupItem fields...}], "presets":[{"lip":1,...}], "intensities":[{"lip":0.5,...}]} */
        public void parseConfig(MakeupType type, String json) {
            try {
                JSONObject root = new JSONObject(json);
                JSONArray array = root.optJSONArray("items");
                List<MakeupItem> list = new ArrayList<>();
                // A missing items array gives an empty list, and that empty list still replaces
                // the type's list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    MakeupItem item = new MakeupItem();
                    // Absent string keys give null and absent numbers give 0, except that iconName
                    // and filterName fall back to "" and sourceType to 2, the same as MakeupItem's
                    // field initialisers.
                    item.color = o.optString("color", null);
                    item.defaultColor = o.optString("defaultColor", null);
                    item.resource = o.optString("resource", null);
                    item.maskResource = o.optString("maskResource", null);
                    item.extraResource = o.optString("extraResource", null);
                    item.iconName = o.optString("iconName", "");
                    item.filterName = o.optString("filterName", "");
                    item.sourceType = o.optInt("sourceType", 2);
                    item.downloadType = o.optInt("downloadType", 0);
                    item.state = o.optInt("state", 0);
                    item.productId = o.optLong("productId", 0);
                    item.groupId = o.optLong("groupId", 0);
                    item.id = o.optInt("id", 0);
                    item.needCredit = o.optBoolean("needCredit", false);
                    list.add(item);
                }
                // The list is stored only after every item has parsed. A malformed item throws,
                // the exception is swallowed below, and the type keeps its earlier list.
                itemsByType.put(type, list);
                if (type == MakeupType.AUTO) {
                    // Both lists are renewed on each AUTO parse and get one entry each per preset.
                    autoIndexes = new ArrayList<>();
                    autoIntensities = new ArrayList<>();
                    JSONArray presets = root.optJSONArray("presets");
                    JSONArray intensities = root.optJSONArray("intensities");
                    // Presets and intensities are paired by index: presets [{"lip":1,"blush":2}]
                    // with intensities [{"lip":0.5}] give indexes {LIP:1, BLUSH:2} and values
                    // {LIP:0.5}. Keys that name no type are dropped, and an intensity counts only
                    // for a key the preset also has.
                    for (int i = 0; presets != null && i < presets.length(); i++) {
                        Map<MakeupType, Integer> indexes = new HashMap<>();
                        Map<MakeupType, Double> values = new HashMap<>();
                        JSONObject p = presets.getJSONObject(i);
                        JSONObject v = intensities != null ? intensities.optJSONObject(i) : null;
                        for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            MakeupType t = byKey(key);
                            if (t != null) {
                                indexes.put(t, p.getInt(key));
                                if (v != null && v.has(key)) {
                                    values.put(t, v.getDouble(key));
                                }
                            }
                        }
                        autoIndexes.add(indexes);
                        autoIntensities.add(values);
                    }
                }
            } catch (Exception ignore) {
            }
        }

        /** Puts back the states saved by MakeupItemHelper. */
        public void init(Context context) {
            // Overwrites sourceType and state of each parsed item from MakeupItemHelper. Run it
            // after parseConfig, because a later parse creates fresh items.
            for (List<MakeupItem> list : itemsByType.values()) {
                for (MakeupItem item : list) {
                    MakeupItemHelper.restore(context, item);
                }
            }
        }

        /** The store entry cell leads the lists of the types that have a store category. */
        public void loadStores(Context context) {
            for (MakeupType type : Arrays.asList(MakeupType.AUTO, MakeupType.HAIRCOLOR, MakeupType.FOUNDAION)) {
                List<MakeupItem> list = itemsByType.get(type);
                // Checking the first cell means repeated calls add the store cell only once. A
                // later parseConfig for the same type replaces the list and drops the cell.
                if (list.isEmpty() || !"store.png".equals(list.get(0).iconName)) {
                    MakeupItem store = new MakeupItem();
                    store.iconName = "store.png";
                    list.add(0, store);
                }
            }
        }

        public static List<OperateAdapter.OperateItem> getOperateItems(Context context) {
            List<OperateAdapter.OperateItem> list = new ArrayList<>();
            for (MakeupType type : OPERATE_ORDER) {
                // Builds a fresh list of 13 entries on each call.
                list.add(new OperateAdapter.OperateItem(type));
            }
            return list;
        }

        public static synchronized List<MakeupItem> getColorItems() {
            if (colorItems == null) {
                colorItems = new ArrayList<>();
                for (String swatch : SWATCHES) {
                    MakeupItem item = new MakeupItem();
                    // The swatch string serves as both color and filterName, giving one item per
                    // swatch, 7 in all.
                    item.color = swatch;
                    item.filterName = swatch;
                    colorItems.add(item);
                }
            }
            return colorItems;
        }

        /**
         * A linear search on MakeupType.key that returns null when no type has the key.
         */
        private static MakeupType byKey(String key) {
            for (MakeupType type : MakeupType.values()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }
            return null;
        }
    }
}
