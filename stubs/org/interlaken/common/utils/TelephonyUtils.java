// Stand-in for org.interlaken.common.utils.TelephonyUtils of the maker's SDK: telephony facts of
// the device.
package org.interlaken.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtils {

    /** The SIM's MCC+MNC, "" when there is no SIM or no telephony. */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }
}
