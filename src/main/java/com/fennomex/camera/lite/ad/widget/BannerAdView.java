/*
 * A native ad card that copies the current ad's title, call-to-action, icon and cover image into
 * its own views, then binds those same view ids to the ad through a NativeViewBinder. Its height
 * is always forced from its width, so the card keeps one wide shape at any width. fillAdContent
 * overrides a hook of BaseAdView and works on the currentAd that the base class holds.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.NativeImage;
import org.galvalor.stark.nativeads.NativeViewBinder;

public class BannerAdView extends BaseAdView {
    private TextView titleView;
    private Button footerButton;
    private ImageView contentBgView;
    /**
     * Built once from the application context when the class loads, and shared by every instance.
     * It shows as the cover before any ad image arrives, and it is set again on each fill so the
     * last ad's cover does not linger.
     */
    public static Drawable placeholderDrawable = new AdPlaceholderDrawable(CameraApp.getAppContext());
    private ImageView iconView;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, and every findViewById below depends on
        // it.
        inflate(context, R.layout.ad_banner_view, this);
        contentBgView = (ImageView) findViewById(R.id.card_content_bg);
        contentBgView.setImageDrawable(placeholderDrawable);
        titleView = (TextView) findViewById(R.id.card_title);
        footerButton = (Button) findViewById(R.id.card_footer_btn);
        iconView = (ImageView) findViewById(R.id.rl_ad_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the height follows the width at a 1.91:1 ratio
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        double adAspectRatio = 1.91;
        // Only the height spec is replaced, with an EXACTLY spec; the width spec passes through
        // unchanged. For example, a width of 1080 gives 1080 / 1.91 = 565.4, which is truncated to
        // 565.
        int newHeight = (int) (newWidth / adAspectRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void fillAdContent() {
        // With no ad, nothing is filled and the visibility is left as it was.
        if (currentAd != null) {
            if (contentBgView != null && placeholderDrawable != null) {
                contentBgView.setImageDrawable(placeholderDrawable);
            }
            setVisibility(View.VISIBLE);
            BaseNativeAd nativeAd = currentAd.getBaseNativeAd();
            if (nativeAd != null) {
                String title = nativeAd.title;
                // An empty title keeps whatever text the view already showed; the button below
                // follows the same rule.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                String footer = nativeAd.callToAction;
                if (!TextUtils.isEmpty(footer)) {
                    footerButton.setText(footer);
                }

                NativeImage adIcon = nativeAd.iconImage;
                if (adIcon != null) {
                    String adIconUrl = adIcon.url;
                    if (!TextUtils.isEmpty(adIconUrl)) {
                        // Each image load gets its own new placeholder instead of the shared
                        // static one.
                        ImageLoader.load(adIconUrl, iconView, new AdPlaceholderDrawable(getContext()));
                    }
                }

                NativeImage adCoverImage = nativeAd.mainImage;
                if (adCoverImage != null) {
                    String coverImageUrl = adCoverImage.url;
                    if (!TextUtils.isEmpty(coverImageUrl)) {
                        ImageLoader.load(coverImageUrl, contentBgView, new AdPlaceholderDrawable(getContext()));
                    }
                }
            }

            // The binder is built even when the native ad is null. Its ids must match the views
            // found in the constructor, and the ad is prepared only after the content is filled.
            NativeViewBinder.Builder builder = new NativeViewBinder.Builder(this);
            builder.mainImageId = R.id.card_content_bg;
            builder.iconImageId = R.id.rl_ad_icon;
            builder.titleId = R.id.card_title;
            builder.callToActionId = R.id.card_footer_btn;
            builder.adChoiceContainerId = R.id.ad_choice_container;
            NativeViewBinder viewBinder = builder.build();
            currentAd.prepare(viewBinder);
        }
    }

}
