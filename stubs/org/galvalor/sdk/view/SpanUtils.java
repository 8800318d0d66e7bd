package org.galvalor.sdk.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

// Stand-in for the locker SDK's SpanUtils: a string resource with its argument in a color.
public final class SpanUtils {

    public static CharSequence getColoredText(Context context, int stringRes, int colorRes, String arg) {
        String text = context.getString(stringRes, arg);
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(arg);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + arg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
