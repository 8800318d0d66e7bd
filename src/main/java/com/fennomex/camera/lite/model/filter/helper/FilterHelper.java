package com.fennomex.camera.lite.model.filter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.model.filter.b.FilterGraph;
import com.fennomex.camera.lite.model.filter.b.FilterGroup;
import com.fennomex.camera.lite.model.filter.c.BrightnessFilter;
import com.fennomex.camera.lite.model.filter.c.ContrastFilter;
import com.fennomex.camera.lite.model.filter.c.SaturationFilter;
import com.fennomex.camera.lite.model.filter.render.FilterRenderer;
import com.fennomex.camera.lite.store.StorePaths;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The filter catalogue. Each filter is a brightness, contrast and saturation setting of the
 * adjustment passes: on the GL graph for the live camera, on the CPU for pictures. ORIGINAL and
 * NO_FILTER are the same instance: the camera compares them by reference.
 */
public final class FilterHelper {
    public static final Filter ORIGINAL = new Filter(0, "Original", "OR", 0, 0, "basic");
    public static final Filter NO_FILTER = ORIGINAL;

    /** The list type (and filter type) of the art-filter page; the camera and the editor show type 0. */
    public static final int TYPE_ART = 2;

    private static final List<Filter> FILTERS = new ArrayList<>();
    private static final Map<Integer, float[]> SETTINGS = new HashMap<>();

    static {
        add(new Filter(1, "Vivid", "VI", 0, 0, "basic"), 0f, 1.2f, 1.5f);
        add(new Filter(2, "Mono", "MO", 0, 0, "basic"), 0f, 1f, 0f);
        add(new Filter(3, "Bright", "BR", 0, 0, "basic"), 0.12f, 1f, 1f);
        add(new Filter(4, "Fade", "FA", 0, 0, "basic"), 0.08f, 0.75f, 0.8f);
        add(new Filter(5, "Noir", "NO", 0, 0, "basic"), -0.05f, 1.5f, 0f);
        add(new Filter(101, "Sketch", "SK", 0, TYPE_ART, "art"), 0.1f, 3f, 0f);
        add(new Filter(102, "Pop", "PO", 0, TYPE_ART, "art"), 0f, 1.4f, 2.5f);
        add(new Filter(103, "Dream", "DR", 0, TYPE_ART, "art"), 0.15f, 0.6f, 1.3f);
    }

    private FilterHelper() {
    }

    private static void add(Filter filter, float brightness, float contrast, float saturation) {
        FILTERS.add(filter);
        SETTINGS.put(filter.id, new float[]{brightness, contrast, saturation});
    }

    /** The original first, then the filters of the list's type (for the camera's type also the store's). */
    public static List<Filter> getFilters(int listType) {
        int type = listType == TYPE_ART ? TYPE_ART : 0;
        List<Filter> list = new ArrayList<>();
        list.add(ORIGINAL);
        for (Filter filter : FILTERS) {
            if (filter.type == type) {
                list.add(filter);
            }
        }
        // then the filter packs installed from the store, under their store title (else their id)
        File[] packs = type == 0 ? new File(StorePaths.getRootPath(CameraApp.getAppContext()), "filter").listFiles() : null;
        for (int i = 0; packs != null && i < packs.length; i++) {
            if (packs[i].isDirectory() && TextUtils.isDigitsOnly(packs[i].getName())) {
                JSONObject pack = readPack(packs[i].getPath());
                String name = pack != null ? pack.optString("title") : packs[i].getName();
                Filter filter = new Filter(Integer.parseInt(packs[i].getName()), name, "", 0, 0, "store");
                filter.fromSource = Filter.SOURCE_ONLINE;
                filter.onLineFilterPath = packs[i].getPath();
                list.add(filter);
            }
        }
        return list;
    }

    /** Brightness, contrast, saturation (a store filter's from its pack); a filter in neither leaves the picture as it is. */
    private static float[] settingsOf(Filter filter) {
        JSONObject pack = filter.onLineFilterPath != null ? readPack(filter.onLineFilterPath) : null;
        float[] settings = pack == null ? SETTINGS.get(filter.id) : new float[]{(float) pack.optDouble("brightness", 0),
                (float) pack.optDouble("contrast", 1), (float) pack.optDouble("saturation", 1)};
        return settings != null ? settings : new float[]{0f, 1f, 1f};
    }

    /** The filter.json of an installed store pack (its title and setting), or null without one. */
    private static JSONObject readPack(String path) {
        try (InputStream in = new FileInputStream(new File(path, "filter.json"))) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException | NoSuchElementException e) {
            return null;
        }
    }

    /** The filter's GL passes. */
    public static FilterGraph createFilterGraph(Context context, Filter filter) {
        float[] settings = settingsOf(filter);
        BrightnessFilter brightness = new BrightnessFilter();
        brightness.strength = settings[0];
        ContrastFilter contrast = new ContrastFilter();
        contrast.strength = settings[1];
        SaturationFilter saturation = new SaturationFilter();
        saturation.strength = settings[2];
        FilterGroup group = new FilterGroup((byte) 0);
        group.addFilter(brightness);
        group.addFilter(contrast);
        group.addFilter(saturation);
        return group;
    }

    /** The filter as a CPU render of bitmaps. */
    public static FilterRenderer createRenderer(Context context, Filter filter) {
        float[] settings = settingsOf(filter);
        return new FilterRenderer(settings[0], settings[1], settings[2]);
    }
}
