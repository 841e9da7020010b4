/*
 * Groups three lists of channel video items (hot, new and all), each item holding only String
 * fields. The constructors fill every level, so all three lists start empty rather than null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

/**
 * 频道页主播详情 包括热门视频、新增视频和全部视频 所有数据bean
 */

public class SingleChannelAllDataBean {

	public content content;
	public String flag;

	public SingleChannelAllDataBean() {
		content = new content();
	}

	public class content {
		public ArrayList<SingleChannelItemBean> hotVideoArr;
		public ArrayList<SingleChannelItemBean> newVideoArr;
		public ArrayList<SingleChannelItemBean> videoArr;

		public content() {
			this.hotVideoArr = new ArrayList<>();
			this.newVideoArr = new ArrayList<>();
			this.videoArr = new ArrayList<>();
		}

		/**
		 * SingleChannelItemBean is a non-static inner class, so it needs an enclosing content
		 * instance; this factory lets outside code create one bound to this content.
		 */
		public SingleChannelItemBean createSingleChannelItemBean() {
			return new SingleChannelItemBean();
		}

		public class SingleChannelItemBean {
			public String barrage_num;
			public String duration;
			public String pic;
			public String spic;
			public String title;
			public String tm;
			public String id;
			public String alias;
			public String view_num;
		}
	}
}
