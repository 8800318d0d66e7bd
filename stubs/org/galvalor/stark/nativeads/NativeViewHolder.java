package org.galvalor.stark.nativeads;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for the native ad SDK's NativeViewHolder: the views an ad is shown in.
public class NativeViewHolder {
    public View rootView;
    public ViewGroup mediaContainer;
    public ViewGroup iconContainer;
    public ViewGroup fallbackContainer;
}
