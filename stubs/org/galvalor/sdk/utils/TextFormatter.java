package org.galvalor.sdk.utils;

import android.content.Context;

import java.text.DecimalFormat;

// Stand-in for the locker SDK's TextFormatter: formats cleaned sizes.
public class TextFormatter {
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public final Context context;

    public TextFormatter(Context context) {
        this.context = context;
    }
}
