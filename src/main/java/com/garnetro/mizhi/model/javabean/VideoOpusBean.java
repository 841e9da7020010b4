/*
 * Describes one video item. content holds the item's String fields plus a nested SecondContent
 * with URLs, duration, size and a list of TransCodeBean entries, each giving bitrate, duration,
 * size and a URL. Each constructor builds its child, so content, content.content and
 * content.content.transcode all start non-null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class VideoOpusBean {

	public content content;
	public String flag;

	public VideoOpusBean() {
		this.content = new content();
	}

	public class content {
		public String alias;
		public String barrage_num;
		public String channel_id;
		public String collection_num;
		public String comment_num;
		public String id;
		public String isCollect;
		public String isFollow;
		public String isLove;
		public String labelids;
		public String love_num;
		public String materialAlias;
		public String materialUid;
		public String material_id;
		public String pic;
		public String shareCount;
		public String share_num;
		public String spic;
		public String title;
		public String tm;
		public String type;
		public String uid;
		public String view_num;
		/**
		 * Shares the name content with its enclosing field, so the transcode list is reached
		 * through bean.content.content.transcode.
		 */
		public SecondContent content;

		public content() {
			this.content = new SecondContent();
		}

		public class SecondContent {
			public String barrageUrl;
			public String duration;
			public String from;
			public String fsize;
			public String scopeUrl;
			public ArrayList<TransCodeBean> transcode;

			public SecondContent() {
				this.transcode = new ArrayList<>();
			}

			public class TransCodeBean {
				public String bitrate;
				public String duration;
				public String fsize;
				public String scopeUrl;
			}
		}
	}

}
