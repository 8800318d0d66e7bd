package com.fennomex.camera.lite.pip.internal;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture-in-picture templates. Each is described by a JSON file (id, mask, overlay, baseWidth
 * and area as [x, y, width, height]); the bundled ones lie under assets/pip/ with their images.
 */
public final class PipHelper {
    private PipHelper() {
    }

    /**
     * The templates the PIP strip offers, read once from the assets.
     */
    public static final class PipType {
        private static PipType instance;
        public final List<PipBean> beans = new ArrayList<>();

        public static synchronized PipType getInstance(Context context) {
            if (instance == null) {
                instance = new PipType();
                try {
                    String[] names = context.getAssets().list("pip");
                    Arrays.sort(names);
                    for (String name : names) {
                        if (name.endsWith(".json")) {
                            PipBean bean = new PipBean();
                            bean.filePath = "pip/" + name;
                            bean.id = readJson(context, bean).getLong("id");
                            instance.beans.add(bean);
                        }
                    }
                } catch (IOException | JSONException e) {
                }
            }
            return instance;
        }
    }

    /**
     * The template of the bean, or null when its file can't be read.
     */
    public static PipItem readItem(Context context, PipBean bean) {
        try {
            JSONObject json = readJson(context, bean);
            PipItem item = new PipItem();
            item.maskName = json.getString("mask");
            item.overlayName = json.optString("overlay");
            item.baseWidth = json.getInt("baseWidth");
            JSONArray area = json.getJSONArray("area");
            item.area.x = area.getInt(0);
            item.area.y = area.getInt(1);
            item.area.width = area.getInt(2);
            item.area.height = area.getInt(3);
            return item;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    // sourceType 1 is a downloaded file, any other an asset.
    private static JSONObject readJson(Context context, PipBean bean) throws IOException, JSONException {
        try (InputStream in = bean.sourceType == 1 ? new FileInputStream(bean.filePath)
                : context.getAssets().open(bean.filePath)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
