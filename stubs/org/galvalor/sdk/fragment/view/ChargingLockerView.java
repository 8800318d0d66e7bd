package org.galvalor.sdk.fragment.view;

import android.graphics.drawable.Drawable;

import org.galvalor.sdk.ad.AdItem;
import org.galvalor.sdk.fragment.model.ProgressInfo;

// Stand-in for the locker SDK's ChargingLockerView: what the presenter asks of the lock screen view.
public interface ChargingLockerView {
    void setLabel(String label, Drawable icon);

    void setTimeInfo(String week, String time, String date, String forenoon);

    void setBatteryProgress(ProgressInfo info);

    void setBigAd(AdItem ad, int position);

    void startAnimations();

    void startShakeAnimation();

    void stopAnimations();

    void showBatteryProgress(ProgressInfo info);

    void refresh();
}
