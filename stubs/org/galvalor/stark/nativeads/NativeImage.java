package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's NativeImage: an image of an ad, by URL.
public class NativeImage {
    public String url;

    public NativeImage() {
    }

    public NativeImage(String url) {
        this.url = url;
    }
}
