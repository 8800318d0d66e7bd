// Stand-in for org.interlaken.common.file.FileVersionUtil of the maker's SDK: the version of a
// config file, shipped in the assets or updated in the app's files folder.
package org.interlaken.common.file;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * A file's version is its "version" value: a top-level field of a JSON file, or a key of a
 * properties file; 0 when it has none. A file that is missing or can't be read has version -1, so
 * any existing copy counts as newer.
 */
public final class FileVersionUtil {

    public static int getAssetFileVersion(Context context, String assetName) {
        try {
            return versionOf(readAll(context.getAssets().open(assetName)));
        } catch (IOException e) {
            return -1;
        }
    }

    /** Every caller passes false for the flag; it changes nothing here. */
    public static int getFileVersion(String path, boolean flag) {
        try {
            return versionOf(readAll(new FileInputStream(path)));
        } catch (IOException e) {
            return -1;
        }
    }

    static int versionOf(String text) {
        String value;
        try {
            value = String.valueOf(new JSONObject(text).opt("version"));
        } catch (JSONException e) {
            Properties properties = new Properties();
            try {
                properties.load(new StringReader(text));
            } catch (IOException | IllegalArgumentException ignored) {
                return 0;
            }
            value = properties.getProperty("version");
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
