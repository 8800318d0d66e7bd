package org.galvalor.stark.nativeads;

import java.util.ArrayList;

// Stand-in for the native ad SDK's ImageBatchLoader: the result of loading an ad's images.
public final class ImageBatchLoader {

    public interface ImageLoadListener {
        void onImagesLoaded(ArrayList<NativeImage> images);

        void onLoadFailed(ErrorCode error);
    }
}
