/*
 * Holds three image variants under content, each with link, width and height strings, plus a flag.
 */
package com.garnetro.mizhi.model.javabean;

public class UpLoadPicBean {

    /**
     * Every level is built eagerly, so reading content.s.link on a new bean gives null instead of
     * throwing.
     */
    public content content = new content();
    public String flag;

    public class content {
        // 小图
        public s s = new s();
        // 大图
        public b b = new b();

        public url url = new url();

        public class s {
            public String link;
            public String width;
            public String height;
        }

        public class b {
            public String link;
            public String width;
            public String height;
        }

        public class url {
            public String link;
            public String width;
            public String height;
        }
    }
}
