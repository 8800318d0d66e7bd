// Stand-in for org.interlaken.common.f.x (obfuscated) of the maker's SDK: request parameter
// encoding. a(text, key) masks the text's UTF-8 bytes with the key's (XOR, repeated) and gives
// them as Base64; a(text) gives the text's UTF-8 bytes as URL-safe Base64.
package org.interlaken.common.f;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class x {

    public static String a(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] mask = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length && mask.length > 0; i++) {
            data[i] ^= mask[i % mask.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String a(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
