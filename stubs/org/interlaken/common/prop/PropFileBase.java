// Stand-in for org.interlaken.common.prop.PropFileBase of the maker's SDK: reads a .prop config
// file (key=value lines) from the app's files folder when an updated copy is there, else from
// the assets.
package org.interlaken.common.prop;

import android.content.Context;

import org.interlaken.common.file.FileVersionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The copy with the higher "version" is read (the asset wins only when strictly newer). A key that
 * is missing, or a file that is missing, gives the caller's default.
 */
public class PropFileBase {
    private final Properties properties = new Properties();

    public PropFileBase(Context context, String fileName) {
        if (context == null) {
            return;
        }
        File file = context.getFileStreamPath(fileName);
        int assetVersion = FileVersionUtil.getAssetFileVersion(context, fileName);
        int fileVersion = FileVersionUtil.getFileVersion(file.getAbsolutePath(), false);
        InputStream in = null;
        try {
            in = assetVersion > fileVersion ? context.getAssets().open(fileName) : new FileInputStream(file);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException | IllegalArgumentException e) {
            // no such file: every key gives its default
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Null when the key is missing. */
    public String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
