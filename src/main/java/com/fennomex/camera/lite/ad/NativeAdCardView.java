/*
 * Displays one native ad as a card sized to the screen. The constructor inflates the layout and
 * gives the media view a 1.91:1 width-to-height ratio. bindAd fills the title, description, button
 * and icon from the ad, then registers the card's views with the ad through a NativeViewBinder and
 * wires the close view to the caller's listener.
 */
package com.fennomex.camera.lite.ad;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.AdIconTransformation;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;
import org.uma.utils.ScreenUtils;

public final class NativeAdCardView extends FrameLayout {

    protected NativeAd adData;

    private MediaView mediaView;

    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private ImageView iconView;
    private View contentLayout;
    private View closeView;

    public NativeAdCardView(Context context) {
        super(context);
        inflate(context, R.layout.ad_index_view, this);
        mediaView = (MediaView) findViewById(R.id.card_content_bg);

        titleView = (TextView) findViewById(R.id.card_title);
        actionButton = (Button) findViewById(R.id.card_footer_btn);
        iconView = (ImageView) findViewById(R.id.rl_ad_icon);
        contentLayout = findViewById(R.id.ad_index_view_layout);
        descView = (TextView) findViewById(R.id.card_des);
        closeView = findViewById(R.id.close);

        Point point = ScreenUtils.getScreenSize(getContext());
        // In landscape the height sets the size: a 1920 by 1080 screen with a 144 px button gives
        // a media height of 1080 - 288 = 792 and a width of (int)(792 * 1.91) = 1512, which also
        // becomes the content width.
        if (point.x > point.y) {
            // 横屏
            int buttonHeight = actionButton.getLayoutParams().height;
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            params.height = point.y - buttonHeight * 2;
            int width = (int) (params.height * 1.91);
            params.width = width;
            ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
            contentParams.width = width;
            contentLayout.setLayoutParams(contentParams);
            mediaView.setLayoutParams(params);
        } else {
            // 垂直
            int cardWidth = point.x;
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = cardWidth;
            contentLayout.setLayoutParams(params);
            params = mediaView.getLayoutParams();
            params.height = (int) (cardWidth / 1.91);
            params.width = cardWidth;
            mediaView.setLayoutParams(params);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void bindAd(final NativeAd nativeAdData, View.OnClickListener listener) {
        adData = nativeAdData;
        // A null ad only clears the stored reference; no views change and the close listener is
        // not set.
        if (adData != null) {
            BaseNativeAd ad = adData.getBaseNativeAd();
            if (ad != null) {
                // Empty fields keep whatever text the layout already shows rather than blanking
                // it.
                if (!TextUtils.isEmpty(ad.title)) {
                    titleView.setText(ad.title);
                }
                if (!TextUtils.isEmpty(ad.text)) {
                    descView.setText(ad.text);
                }
                if (!TextUtils.isEmpty(ad.callToAction)) {
                    actionButton.setText(ad.callToAction);
                }
                // The icon is shown only with a non-empty URL, loaded through the ad library with
                // AdIconTransformation, and is hidden otherwise.
                if (ad.iconImage != null) {
                    if (!TextUtils.isEmpty(ad.iconImage.url)) {
                        iconView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(ad.iconImage.url, iconView, new AdIconTransformation(getContext()));
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            // The binder maps each card view id to its ad role so that prepare can attach the ad
            // to these views; it runs even when the base ad is null.
            final NativeViewBinder.Builder builder = new NativeViewBinder.Builder(this);
            builder.mediaViewId = R.id.card_content_bg;
            builder.iconImageId = R.id.rl_ad_icon;
            builder.titleId = R.id.card_title;
            builder.textId = R.id.card_des;
            builder.callToActionId = R.id.card_footer_btn;
            builder.adChoiceContainerId = R.id.ad_choice_container;

            final NativeViewBinder viewBinder = builder.build();
            adData.prepare(viewBinder);
            // The close view gets the caller's listener only after the ad is prepared.
            closeView.setOnClickListener(listener);
        }
    }
}
