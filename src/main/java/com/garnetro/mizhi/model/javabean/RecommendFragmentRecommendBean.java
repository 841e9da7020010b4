/*
 * Public-field holder for a list of item entries plus page, page_total and flag; content and its
 * list start empty, not null, and every value is a String.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐模块的 视频 推荐获取json 的信息 bean
 */
public class RecommendFragmentRecommendBean implements Serializable{
	public content content = new content();

	public class content implements Serializable{

		public ArrayList<RecommendItemBean> list = new ArrayList<RecommendFragmentRecommendBean.content.RecommendItemBean>();

		/**
		 * 推荐 视频 单条 信息
		 *
		 */
		public class RecommendItemBean implements Serializable{
			public String alias, duration, rectype, id, pic, spic, title, view_num,
					onlinenum, barrage_num;
		}
		public String page, page_total;


	}

	public String flag;

}
