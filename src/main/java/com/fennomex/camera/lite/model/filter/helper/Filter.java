/*
 * Describes one selectable filter by its id and type, display name, group, shortcut, local
 * drawable id and optional online paths, and carries it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order. Two filters are equal when both id and name match, and hashCode is built from those same
 * two fields.
 */
package com.fennomex.camera.lite.model.filter.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {
    private static final boolean DEBUG = false;
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_ONLINE = 1;

    /**
     * Reads fields in exactly the order writeToParcel writes them. isNewResource and shaderCode
     * are never parcelled, so a copy made this way has false and null in those fields.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public final Filter createFromParcel(Parcel source) {
            Filter filter = new Filter();
            filter.id = source.readInt();
            filter.type = source.readInt();
            filter.localDrawableId = source.readInt();
            filter.name = source.readString();
            filter.group = source.readString();
            filter.shortcut = source.readString();
            filter.fromSource = source.readInt();
            filter.onLineFilterPath = source.readString();
            filter.onLinePreviewPath = source.readString();
            return filter;
        }

        @Override
        public final Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public int id;
    public int type;
    public int localDrawableId;
    public boolean isNewResource;
    public String name;
    public String group;

    public int fromSource;
    public String onLineFilterPath;
    public String onLinePreviewPath;

    public String shortcut;
    public String shaderCode;


    public Filter() {

    }

    /**
     * With this constructor fromSource stays 0, the same value as SOURCE_LOCAL, and both online
     * paths stay null.
     */
    public Filter(int id, String name, String shortcut, int drawableId, int type, String group) {
        this.id = id;
        this.name = name;
        this.shortcut = shortcut;
        this.localDrawableId = drawableId;
        this.type = type;
        this.group = group;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Filter) {
            Filter filter = (Filter) obj;
            if (filter.id == this.id && filter.name.equals(this.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals so that equal filters hash alike. A null name counts as
        // 0, so id 2 with no name hashes to 62.
        return 31 * id + (name != null ? name.hashCode() : 0);
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.localDrawableId);
        dest.writeString(this.name);
        dest.writeString(this.group);
        dest.writeString(this.shortcut);
        dest.writeInt(this.fromSource);
        dest.writeString(this.onLineFilterPath);
        dest.writeString(this.onLinePreviewPath);
    }


}
