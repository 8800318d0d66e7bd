// Stand-in for org.interlaken.common.f.i_2 (obfuscated) of the maker's SDK: a(File) is the file's
// signature, the hex MD5 of its bytes ("" when it can't be read); a() is the key that signs this
// process's requests, made once per process.
package org.interlaken.common.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class i_2 {
    private static String key;

    public static synchronized String a() {
        if (key == null) {
            key = Long.toHexString(new java.security.SecureRandom().nextLong());
        }
        return key;
    }

    public static String a(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
