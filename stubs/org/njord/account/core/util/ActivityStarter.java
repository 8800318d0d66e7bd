// Stand-in for the Njord account SDK's screen starter.
package org.njord.account.core.util;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    /** Starts the screen; from a context that is no activity it gets a task of its own. */
    public static void start(Context context, Intent intent, boolean forResult) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
