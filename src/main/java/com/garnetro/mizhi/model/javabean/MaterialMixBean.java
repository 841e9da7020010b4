/*
 * Holds a flag and one page of mixed entries, each a set of string fields for ids, titles,
 * pictures and the to-do and done role names and sexes. The list starts empty, but content itself
 * starts null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MaterialMixBean {

    public String flag;

    public MaterialMixBean.content content;

    /**
     * Non-static inner class, so each instance needs an enclosing MaterialMixBean, and MixBean in
     * turn needs a content instance.
     */
    public class content {
        public String page;
        public String page_total;
        public String total_num;
        public ArrayList<MaterialMixBean.content.MixBean> list = new ArrayList<MaterialMixBean.content.MixBean>();

        public class MixBean {
            public String id;
            public String spic;
            public String alias;
            public String todorolesex;
            public String donerolesex;
            public String title;
            public String donerolename;
            public String pic;
            public String verify;
            public String todorolename;
            public String is_script;
            public String type;
        }
    }

}
