/*
 * Holds a paged list of id, name and newnum entries under flag and content; after construction,
 * content and its list are non-null and empty.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class SubscribeListBean {
	public String flag;
	public content content;

	public SubscribeListBean() {
		this.content = new content();
	}

	public class content {
		public String page;
		public String page_total;
		public ArrayList<SubscribeBean> list;

		public content() {
			list = new ArrayList<>();
		}

		public class SubscribeBean {
			public String id;
			public String name;//期号
			public String newnum;//该期下可用通告数
		}
	}
}
