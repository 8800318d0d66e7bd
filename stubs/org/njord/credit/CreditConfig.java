// Stand-in for the njord credit SDK's configuration (org.njord.credit.CreditConfig).
package org.njord.credit;

import android.content.Context;

public final class CreditConfig {
    /** The context the SDK works in; the stand-in needs none, so it stays as the app leaves it. */
    public static Context appContext;
}
