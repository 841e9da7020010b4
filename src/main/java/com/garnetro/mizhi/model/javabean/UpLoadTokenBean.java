/*
 * Holds an upload token and scope in an eagerly built content, along with flag, msg and tm
 * strings.
 */
package com.garnetro.mizhi.model.javabean;

public class UpLoadTokenBean {

    public content content = new content();
    public String flag;
    public String msg;
    public String tm;

    public class content {
        public String uploadToken;
        public String scope;
    }
}
