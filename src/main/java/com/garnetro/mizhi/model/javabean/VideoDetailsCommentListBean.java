/*
 * Models a page of comments: content holds paging strings and a list of CommentBean. Each
 * CommentBean has its own message object and a nested ReContent, which holds a second set of
 * alias, id, uid and message fields. Every constructor creates its children, so a new CommentBean
 * never has a null content or reContent.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

/**
 * 视频详情评论
 */

public class VideoDetailsCommentListBean {

	public content content;
	public String flag;

	public VideoDetailsCommentListBean() {
		this.content = new content();
	}

	/**
	 * content is an inner class of this bean, so outside code uses this factory to get one bound
	 * to this instance.
	 */
	public content createContent() {
		return new content();
	}

	public class content {
		public ArrayList<CommentBean> list;
		public String lastid;
		public String num_total;
		public String page;
		public String page_total;
		public String size;

		public content() {
			this.list = new ArrayList<>();
		}

		/**
		 * CommentBean likewise needs an enclosing content instance, which this factory supplies.
		 */
		public CommentBean createCommentBean() {
			return new CommentBean();
		}

		public class CommentBean {
			/**
			 * Qualified by the class name because CommentBean itself also declares a field named
			 * content.
			 */
			public CommentBean.InnerContent content;
			public String alias;
			public String id;
			public String lovenum;
			public String opusid;
			public ReContent reContent;
			public String spic;
			public String tm;
			public String tuid;
			public String uid;

			public CommentBean() {
				this.content = new InnerContent();
				this.reContent = new ReContent();
			}

			public class ReContent {
				public ReContent.InnerReContent content;
				public String alias;
				public String id;
				public String opusid;
				public String spic;
				public String tm;
				public String tuid;
				public String uid;

				public ReContent() {
					this.content = new InnerReContent();
				}

				public class InnerReContent {
					public String msg;
					public String recvid;
				}
			}

			public class InnerContent {
				public String msg;
				public String recvid;
			}
		}
	}
}
