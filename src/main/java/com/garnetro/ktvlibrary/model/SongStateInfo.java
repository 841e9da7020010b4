/*
 * Parcelable pair of a song mid and an operation code (OPERA_ADD or OPERA_DEL), so it can be
 * passed between Android components. Both fields are mutable, and SongStateListHelper overwrites
 * the operation through setOperation.
 */
package com.garnetro.ktvlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点击行为信息（增加或者删除）信息类
 */

public class SongStateInfo implements Parcelable{

    /**
     * Values for operation; neither the constructor nor setOperation checks that a given value is
     * one of them.
     */
    public static final int OPERA_ADD = 1;
    public static final int OPERA_DEL = 2;
    private String mid;
    private int operation;

    public SongStateInfo(String mid, int operation) {
        this.mid = mid;
        this.operation = operation;
    }


    public String getMid() {
        return mid;
    }

    public int getOperation() {
        return operation;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
        dest.writeInt(operation);
    }

    public static final Creator<SongStateInfo> CREATOR = new Creator<SongStateInfo>() {
        @Override
        public SongStateInfo createFromParcel(Parcel source) {
            return new SongStateInfo(source);
        }

        @Override
        public SongStateInfo[] newArray(int size) {
            return new SongStateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so the content mask is 0.
        return 0;
    }

    private SongStateInfo(Parcel parcel) {
        this.mid = parcel.readString();
        this.operation = parcel.readInt();
    }

    @Override
    public String toString() {
        return "SongStateInfo{" +
                "mid='" + mid + '\'' +
                ", operation=" + operation +
                '}';
    }
}
