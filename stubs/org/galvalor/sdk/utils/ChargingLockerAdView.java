package org.galvalor.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.galvalor.sdk.R;
import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the locker SDK's ChargingLockerAdView: the popup with the clean result and an ad.
public class ChargingLockerAdView extends FrameLayout {
    public boolean canShow = true;
    public final Context context;
    public final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
    public final TextView titleView;
    public final TextView summaryView;
    public final ImageView appIconView;
    public final View adPanel;
    public final View adLayout;
    public final ImageView bannerView;
    public final ImageView iconView;
    public final TextView actionView;
    public final TextView adTitleView;
    public final TextView adSummaryView;
    public final View adContentView;
    public NativeAd nativeAd;

    public ChargingLockerAdView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.charginglocker_ad_view, this);
        titleView = (TextView) findViewById(R.id.clean_title);
        summaryView = (TextView) findViewById(R.id.clean_summary);
        appIconView = (ImageView) findViewById(R.id.clean_app_icon);
        adPanel = findViewById(R.id.ad_panel);
        adLayout = findViewById(R.id.ad_layout);
        bannerView = (ImageView) findViewById(R.id.banner);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        actionView = (TextView) findViewById(R.id.action);
        adTitleView = (TextView) findViewById(R.id.textView_title);
        adSummaryView = (TextView) findViewById(R.id.textView_summary);
        adContentView = findViewById(R.id.ad_content);
    }

    public void dismiss() {
        if (getParent() != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
        canShow = true;
    }

    /** Closes the popup when it has been shown without an ad for a while. */
    public static final class DismissTask implements Runnable {
        private final ChargingLockerAdView view;

        public DismissTask(ChargingLockerAdView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.dismiss();
        }
    }
}
