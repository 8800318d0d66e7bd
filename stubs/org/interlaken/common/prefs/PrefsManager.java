// Stand-in for org.interlaken.common.prefs.PrefsManager of the maker's SDK: the app's private
// SharedPreferences file of the given name.
package org.interlaken.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsManager {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
