/*
 * Holds a picture path and a selection flag used by the picker grid. Equality and hash use only
 * the path, so contains and indexOf on lists match pictures by path. Only the path is written to a
 * Parcel, so an Image read back from one has selected set to false.
 */
package com.melneria.smallbee.ui.choisepic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture on the device, by its file path; two Images with one path are the same picture. Selected
 * marks it in the picker's grid.
 */
public class Image implements Parcelable {
    private String path;
    private boolean selected;

    public Image() {
    }

    protected Image(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // An Image with a null path equals no Image; the picker's camera cell is such an Image, so
        // it never matches a picture.
        return o instanceof Image && path != null && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
