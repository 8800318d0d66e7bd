// Stand-in for org.telvatia.util.HeaderEncoder of the maker's HTTP SDK: makes a text safe as an
// HTTP header value (OkHttp refuses control and non-ASCII characters).
package org.telvatia.util;

public final class HeaderEncoder {

    public static String encode(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
