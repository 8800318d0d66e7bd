// Stand-in for the Njord account SDK's "open this screen after login" target.
package org.njord.account.ui.data;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public class JumpConfigData implements Parcelable {
    public ComponentName componentName;

    public JumpConfigData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(componentName, flags);
    }

    public static final Creator<JumpConfigData> CREATOR = new Creator<JumpConfigData>() {
        @Override
        public JumpConfigData createFromParcel(Parcel in) {
            JumpConfigData data = new JumpConfigData();
            data.componentName = in.readParcelable(ComponentName.class.getClassLoader());
            return data;
        }

        @Override
        public JumpConfigData[] newArray(int size) {
            return new JumpConfigData[size];
        }
    };
}
