/*
 * Holds one page of a subscription feed: a flag, plus content with lastid, page, page_total and a
 * list of video items made only of String fields. Both constructors run on creation, so content
 * and its list start non-null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class SubscribeItemBean {

	public String flag;
	public content content;

	public SubscribeItemBean() {
		this.content = new content();
	}

	public class content {

		public String lastid;
		public String page;
		public String page_total;
		public ArrayList<VideoItemBean> list;

		public content() {
			this.list = new ArrayList<>();
		}

		/**
		 * Non-static inner class of content, so creating one needs an existing content, as in
		 * bean.content.new VideoItemBean().
		 */
		public class VideoItemBean {
			public String c_alias;//通告主播姓名
			public String c_spic;//通告主播头像
			public String feelings_num;//人气
			public String spic;//通告主播图片
			public String tag;//通告分类 一次通告or系列通告
			public String title;
			public String todorolename;
			public String todorolesex;
			public String alias;
			public String rolesexs;
			public String is_script;
			public String id;
			public String type;
			public String pic;
			public String play_num;
			public String verify;
			public String uid;
			public String url;
			public String use_num;
			public String c_verify;

		}
	}
}
