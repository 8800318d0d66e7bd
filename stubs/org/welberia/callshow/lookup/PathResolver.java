// Stand-in for org.welberia.callshow.lookup.PathResolver of the maker's call-show SDK: looks a
// phone number up on the SDK's caller-id server, which can't be had, so no number is known.
package org.welberia.callshow.lookup;

import android.content.Context;

import org.welberia.callshow.model.CallerInfo;

public final class PathResolver {

    /** Null: the number is unknown. */
    public static CallerInfo resolve(String number, Context context) {
        return null;
    }
}
