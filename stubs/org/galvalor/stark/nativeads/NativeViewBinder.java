/*
 * Builder fixes the root view and collects view ids, which build copies into final fields; an
 * unset id stays 0.
 */
package org.galvalor.stark.nativeads;

import android.view.View;

// Stand-in for the native ad SDK's NativeViewBinder: which views of a layout show which part of an ad.
public class NativeViewBinder {
    public final View mainView;
    public final int mediaViewId;
    public final int mainImageId;
    public final int iconImageId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int adChoiceContainerId;

    NativeViewBinder(Builder builder) {
        mainView = builder.mainView;
        mediaViewId = builder.mediaViewId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        adChoiceContainerId = builder.adChoiceContainerId;
    }

    public static class Builder {
        final View mainView;
        public int mediaViewId;
        public int mainImageId;
        public int iconImageId;
        public int titleId;
        public int textId;
        public int callToActionId;
        public int adChoiceContainerId;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
