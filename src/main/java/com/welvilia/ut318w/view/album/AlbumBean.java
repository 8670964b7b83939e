/*
 * Holds one album grid row, and also travels by Parcel inside the file list that the preview
 * screen reads.
 */
package com.welvilia.ut318w.view.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album file (path and time), or, with a null path, the heading row of the day in date.
 * Only path and date go into a Parcel; the check is the grid's own state.
 */
public class AlbumBean implements Parcelable {
    public String path;
    public long date;
    /**
     * This field is package-private and is not parcelled, so a bean rebuilt from a Parcel is
     * always unchecked.
     */
    boolean isChecked;

    public AlbumBean() {
    }

    public AlbumBean(String path, long date) {
        this.path = path;
        this.date = date;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: path, then date.
     */
    protected AlbumBean(Parcel in) {
        path = in.readString();
        date = in.readLong();
    }

    public String getPath() {
        return path;
    }

    /**
     * Headings are built by AlbumFragment with a null path and the time of their day's newest
     * file.
     */
    boolean isHeading() {
        return path == null;
    }

    /**
     * Call this only on files: a heading's null path would throw here, so bind checks isHeading
     * first.
     */
    boolean isVideo() {
        return path.endsWith(".mp4");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(date);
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
