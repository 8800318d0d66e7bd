package org.galvalor.stark.nativeads;

import android.content.Context;

import java.util.List;
import java.util.Map;

// Stand-in for the native ad SDK's BaseNativeAdapter: one network's native ad loader.
public abstract class BaseNativeAdapter {

    public interface AdLoadListener {
        void onAdLoaded(List<BaseNativeAd> ads);

        void onAdLoadFailed(ErrorCode errorCode);
    }

    protected abstract boolean isSdkAvailable();

    protected abstract BaseNativeAdapter loadAd(Context context, AdLoadListener listener, Map<String, Object> serverExtras);
}
