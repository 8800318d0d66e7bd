// Stand-in for org.interlaken.common.config.PropFile of the maker's SDK: a .prop config file read
// the same way as org.interlaken.common.prop.PropFileBase.
package org.interlaken.common.config;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class PropFile extends PropFileBase {

    public PropFile(Context context, String fileName) {
        super(context, fileName);
    }
}
