package com.welvilia.ut318w.view.album;

import android.os.Parcel;
import android.os.Parcelable;

// Smallest compiling form; the phone-album issue gives it its behaviour.
public class AlbumBean implements Parcelable {
    public String path;

    public AlbumBean() {
    }

    protected AlbumBean(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
