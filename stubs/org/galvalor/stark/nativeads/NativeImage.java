package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's NativeImage: an image of an ad, by URL, and its downloaded file.
public class NativeImage {
    public String url;
    public String filePath;

    public NativeImage() {
    }

    public NativeImage(String url) {
        this.url = url;
    }

    public void setImageFilePath(String filePath) {
        this.filePath = filePath;
    }
}
