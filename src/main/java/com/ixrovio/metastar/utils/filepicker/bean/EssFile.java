/*
 * Wraps one path string. Every file query builds a fresh File from it, so the results reflect the
 * disk at call time. Equality and hashing use the absolute path, so two instances naming the same
 * path match in lists and sets. The Parcelable form writes and reads just that path.
 */
package com.ixrovio.metastar.utils.filepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 文件选择器选中的一个文件（可放进 Intent）。
 */
public class EssFile implements Parcelable {

    private final String path;

    public EssFile(String path) {
        this.path = path;
    }

    /**
     * Stores the absolute form, so getPath and getAbsolutePath return the same text for objects
     * built this way.
     */
    public EssFile(File file) {
        this(file.getAbsolutePath());
    }

    protected EssFile(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return new File(path).getAbsolutePath();
    }

    public String getName() {
        return new File(path).getName();
    }

    public boolean isDirectory() {
        return new File(path).isDirectory();
    }

    public File getFile() {
        return new File(path);
    }

    @Override
    public boolean equals(Object o) {
        // A relative path and its absolute spelling under the working directory compare equal.
        // Paths containing ".." or links are not resolved further, so they can still differ.
        return o instanceof EssFile && ((EssFile) o).getAbsolutePath().equals(getAbsolutePath());
    }

    @Override
    public int hashCode() {
        return getAbsolutePath().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and the Parcel constructor reads it back in the same order.
        dest.writeString(path);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
