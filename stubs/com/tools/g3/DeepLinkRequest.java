package com.tools.g3;

// Stand-in for the maker's deep link request: a click link, the app it leads to and a timeout.
public class DeepLinkRequest {
    public String url;
    public String packageName;
    public long timeout;
}
