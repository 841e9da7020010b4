/*
 * A Parcelable value holding uid, uname, text, seconds and tm, so instances can be carried in
 * Bundles and Intents.
 */
package com.garnetro.mizhi.model.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频播放器弹幕显示，seconds是该弹幕显示的时间（进度）
 */

public class VideoPlayDanMuBean implements Parcelable {
	public int uid;
	public String uname;
	public String text;
	public String seconds;
	public long tm;

	public VideoPlayDanMuBean() {

	}


	/**
	 * Android looks up this static field by the name CREATOR to rebuild single instances and
	 * arrays when reading from a Parcel.
	 */
	public static final Creator<VideoPlayDanMuBean> CREATOR = new Creator() {
		@Override
		public VideoPlayDanMuBean createFromParcel(Parcel in) {
			return VideoPlayDanMuBean.createBean(in);
		}

		@Override
		public VideoPlayDanMuBean[] newArray(int size) {
			return createArray(size);
		}
	};

	private static VideoPlayDanMuBean createBean(Parcel source) {
		return new VideoPlayDanMuBean(source);
	}

	private static VideoPlayDanMuBean[] createArray(int size) {
		return new VideoPlayDanMuBean[size];
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: an int, three Strings, then
	 * a long. Changing one side without the other misreads every field that follows.
	 */
	private VideoPlayDanMuBean(Parcel source) {
		uid = source.readInt();
		uname = source.readString();
		text = source.readString();
		seconds = source.readString();
		tm = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(uname);
		dest.writeString(text);
		dest.writeString(seconds);
		dest.writeLong(tm);
	}
}
