package org.galvalor.stark.nativeads;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.NativeAdListener;

// Stand-in for the native ad SDK's AdRequestController: the requests made for one placement.
public class AdRequestController {
    public final Context context;
    public final NativeRequestOptions options;
    public final List<WeakReference<AdRequest>> requests = new ArrayList<>();
    public NativeAdListener listener;

    public AdRequestController(Context context, NativeRequestOptions options) {
        this.context = context;
        this.options = options;
    }
}
