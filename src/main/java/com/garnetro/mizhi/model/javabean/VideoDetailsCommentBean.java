/*
 * Holds a page of comments, each with its message and the comment it replies to. All values are
 * public fields in eagerly built, non-static inner classes.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class VideoDetailsCommentBean {

    public content content = new content();
    public String flag;

    public class content {

        /**
         * Starts empty, so looping over list on a new bean runs zero times instead of throwing.
         */
        public ArrayList<CommentBean> list = new ArrayList<>();
        public String page;
        public String total_count;
        public String page_total;
        public String lastid;

        /**
         * As a non-static inner class it needs an enclosing instance, so a comment is created as
         * aContent.new CommentBean().
         */
        public class CommentBean {
            public String id;
            public String vid;
            public String uid;
            public String alias;
            public String spic;
            public String verify;
            public String floor;
            public String tm;
            public InnerContent content = new InnerContent();
            public String tuid;

            public class InnerContent {

                public String msg;
                public String recvid;

                // 被回复的评论
                public ReContent reContent = new ReContent();

                /**
                 * Created eagerly along with its RRContent, so a non-null reContent alone does not
                 * show that a reply exists.
                 */
                public class ReContent {

                    public String alias;
                    public String tm;
                    public String spic;
                    public RRContent content = new RRContent();

                    public class RRContent {

                        public String msg;
                        public String recvid;
                    }
                }
            }
        }
    }
}
