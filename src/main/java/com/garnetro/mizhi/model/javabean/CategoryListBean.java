/*
 * Holds a flag and category entries with id, name and pid; content and list start non-null and
 * empty.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class CategoryListBean {

    public String flag;

    public Content content = new Content();


    public static class Content {
        public ArrayList<CategoryBean> list = new ArrayList<>();

        public class CategoryBean {
            public String id, name, pid;
        }
    }

}
