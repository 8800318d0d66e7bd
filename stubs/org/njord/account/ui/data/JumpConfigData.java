// Stand-in for the Njord account SDK's "open this screen after login" target.
package org.njord.account.ui.data;

import android.content.ComponentName;

public class JumpConfigData {
    public ComponentName componentName;
}
