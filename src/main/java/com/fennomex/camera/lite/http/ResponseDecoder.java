package com.fennomex.camera.lite.http;

import java.nio.charset.Charset;

/**
 * Turns a server response body into its JSON text; null for no body.
 */
public final class ResponseDecoder {

    public static String decode(byte[] body) {
        return body == null ? null : new String(body, Charset.forName("UTF-8"));
    }
}
