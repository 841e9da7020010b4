/*
 * Public-field holder for a flag and a material list; content and list start empty rather than
 * null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class RecMaterialBean {

	public class content {
		public class MaterialBean {
			public String alias, duration, id, pic, rolesexs, title, type;
		}

		public ArrayList<MaterialBean> list = new ArrayList<RecMaterialBean.content.MaterialBean>();

	}

	public String flag;

	public content content = new content();
}
