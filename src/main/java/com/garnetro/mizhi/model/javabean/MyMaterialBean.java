/*
 * Holds a flag and a content object with page, page_total and a list of MaterialBean entries as
 * public fields. Both nested classes are non-static, and the two factory methods create them bound
 * to the object they are called on.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MyMaterialBean {
    public String flag;

    public content content = new content();

    /**
     * Returns a new content whose list starts empty. It does not replace this bean's content
     * field.
     */
    public content createContent() {
        return new content();
    }

    public class content {

        public String page;
        public String page_total;
        public ArrayList<MaterialBean> list = new ArrayList<>();

        public MaterialBean createMaterialBean() {
            return new MaterialBean();
        }

        public class MaterialBean {

            public String id;
            public String title;
            public String use_num;
            public String pic;
            public String duration;
            public String progress;
            public String status;
            public String createtm;
            public String type;
            public String rolesexs;
        }
    }
}
