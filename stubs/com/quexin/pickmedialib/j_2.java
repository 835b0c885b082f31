// Stand-in for the picker library's picked-item type (generated-class name j_2): a Parcelable holding the file path.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

public class j_2 implements Parcelable {
    private final String path;

    public j_2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<j_2> CREATOR = new Creator<j_2>() {
        @Override
        public j_2 createFromParcel(Parcel in) {
            return new j_2(in.readString());
        }

        @Override
        public j_2[] newArray(int size) {
            return new j_2[size];
        }
    };
}
