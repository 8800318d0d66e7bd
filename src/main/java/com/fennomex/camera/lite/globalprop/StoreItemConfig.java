/*
 * Builds the item list for one store category, chosen by a type code that maps to a JSON file
 * name. The constructor opens the bundled asset or the internal copy, whichever has the higher
 * version. It reads the file into one string and passes the parsed object to parseItems, which
 * keeps items only when enable is 1 and skips duplicates and items rejected by isValidItem. Errors
 * are swallowed, so items stays null when the file is missing, unreadable or disabled, or has no
 * data array, and it can be empty or partial otherwise.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.store.bean.CameraPreviewResBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.interlaken.common.file.FileVersionUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreItemConfig {
    /**
     * Null unless parsing reaches an enabled data array; filled in file order.
     */
    public List<CameraPreviewResBean> items = null;

    /**
     * Fixed at construction; each item's type must equal it.
     */
    private int storeType;

    public StoreItemConfig(int type) {
        storeType = type;

        String fileName = "";
        // Codes not listed leave fileName empty, so nothing is read and items stays null.
        switch (storeType) {
            case 600000:
                fileName = "camera_sto_pip.json";
                break;
            case 5000:
                // 5000, eyebrow
                fileName = "camera_sto_makeup_eye_brow.json";
                break;
            case 1000:
                // 1000, eye contacts
                fileName = "camera_sto_makeup_eye_contact.json";
                break;
            case 2000:
                // 2000, eye lash
                fileName = "camera_sto_makeup_eye_lash.json";
                break;
            case 3000:
                // 3000, eyeshadow
                fileName = "camera_sto_makeup_eye_shadow.json";
                break;
            case 4000:
                // 4000, blush
                fileName = "camera_sto_makeup_blush.json";
                break;
            case 6000:
                // 6000, lip
                fileName = "camera_sto_makeup_lip.json";
                break;
            case 8000:
                // 8000, face foundation
                fileName = "camera_sto_makeup_foundation.json";
                break;
            case 9000:
                // 9000, eye liner
                fileName = "camera_sto_makeup_eye_line.json";
                break;
            case 10000:
                // 10000, double eyelid
                fileName = "camera_sto_makeup_eye_double_lid.json";
                break;
            case 7000:
                // 7000, hair
                fileName = "camera_sto_makeup_hair.json";
                break;
            case 11000:
                // 11000, hair color
                fileName = "camera_sto_makeup_hair_color.json";
                break;
            default:
                break;
        }

        Context context = CameraApp.getContext();
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream is = null;

            int assetFileVer = FileVersionUtil.getAssetFileVersion(context, fileName);
            File file = context.getFileStreamPath(fileName);
            int internalFileVer = FileVersionUtil.getFileVersion(file.getAbsolutePath(), false);

            try {
                // On equal versions the internal copy wins. If opening throws, is stays null.
                if (assetFileVer > internalFileVer) {
                    is = context.getAssets().open(fileName);
                } else {
                    is = new FileInputStream(file);
                }
            } catch (IOException e) {
                //NOOP
            }

            // With a null stream, building the reader throws a NullPointerException, which is
            // caught below, so items stays null.
            try {
                String str = readStreamToString(is);
                JSONObject rawJson = new JSONObject(str);
                parseItems(rawJson);
            } catch (Exception e) {
                //NOOP
            } finally {
                // The null check is needed because opening the stream may have failed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        //NOOP
                    }
                }
            }

        }
    }

    /**
     * Uses the platform default charset and joins lines without separators, so line breaks are
     * dropped before JSON parsing.
     */
    private static String readStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while (br.ready()) {
            sb.append(br.readLine());
        }

        return sb.toString();
    }

    private void parseItems(JSONObject rawJson) {
        try {
            // A missing or non-integer enable throws JSONException, which leaves items null.
            if (rawJson.getInt("enable") == 1) {
                // optJSONArray gives null when data is absent or not an array, and then items
                // stays null.
                JSONArray dataArray = rawJson.optJSONArray("data");
                if (dataArray != null) {
                    items = new ArrayList<>();
                    Set<Integer> idSet = new HashSet<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // A non-object entry throws and ends the loop, which leaves items with the
                        // entries accepted so far.
                        JSONObject itemJson = dataArray.getJSONObject(i);
                        CameraPreviewResBean itemBean = new CameraPreviewResBean(itemJson);
                        // Only ids of accepted items are recorded, so an invalid entry does not
                        // block a later valid one with the same id.
                        if (!idSet.contains(itemBean.id) && isValidItem(itemBean)) {
                            idSet.add(itemBean.id);
                            items.add(itemBean);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            //NOOP
        }
    }

    private boolean isValidItem(CameraPreviewResBean itemBean) {
        boolean isValid = false;
        // Every item needs a positive id and a type equal to this store's code before any per-type
        // check.
        if (itemBean.id > 0 && storeType == itemBean.type) {

            switch (storeType) {
                case 600000:
                    // The picture-in-picture type needs an icon and a res that OkHttp's
                    // HttpUrl.parse accepts, meaning an absolute http or https URL; its id has no
                    // range limit.
                    isValid = !TextUtils.isEmpty(itemBean.icon)
                            && okhttp3.HttpUrl.parse(itemBean.res) != null;
                    break;
                case 5000:
                case 1000:
                case 2000:
                case 3000:
                case 4000:
                case 9000:
                case 10000:
                case 7000:
                    isValid = !TextUtils.isEmpty(itemBean.icon)
                            && okhttp3.HttpUrl.parse(itemBean.res) != null
                            && isIdInRange(storeType, itemBean.id);
                    break;
                case 6000:
                case 8000:
                case 11000:
                    // Colour-based types need a color string that Color.parseColor accepts, such
                    // as "#FF8899"; icon and res are not checked.
                    isValid = !TextUtils.isEmpty(itemBean.color)
                            && !TextUtils.isEmpty(itemBean.color);
                    if (isValid) {
                        try {
                            // parseColor throws IllegalArgumentException on an unknown format,
                            // which marks the item invalid.
                            Color.parseColor(itemBean.color);
                        } catch (Exception e) {
                            isValid = false;
                        }

                        if (isValid) {
                            isValid = isIdInRange(storeType, itemBean.id);
                        }
                    }
                    break;
                default:
                    // other types need no extra check
                    isValid = true;
                    break;
            }

        }

        return isValid;
    }

    /**
     * Both bounds are strict, so for type 5000 ids 5101 to 5999 pass, while 5100 and 6000 fail.
     */
    private static boolean isIdInRange(int type, int id) {
        return id > type + 100 && id < type + 1000;
    }
}
