/*
 * Answer shape of the room list: a flag, then a content whose list holds one entry per room. Each
 * entry carries the room's rid, name, alias, spic, bg, custom_bg, audience and topic_id as
 * strings, plus its own nested chatlist of content and spic pairs. An absent list or chatlist
 * comes back null, not empty, so callers iterating must check first.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * Answer of getLiveList: the live rooms.
 */
public class LiveListBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One room entry; every value is kept as the text received.
         */
        public static class ListBean {
            private String rid;
            private String name;
            private String alias;
            private String spic;
            private String bg;
            private String custom_bg;
            /**
             * Kept as text; callers must parse it before doing arithmetic or sorting numerically.
             */
            private String audience;
            private String topic_id;
            /**
             * A per-room nested list; null when the entry carried none.
             */
            private List<ChatlistBean> chatlist;

            public String getRid() {
                return rid;
            }

            public String getName() {
                return name;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getBg() {
                return bg;
            }

            public String getCustom_bg() {
                return custom_bg;
            }

            public String getAudience() {
                return audience;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public List<ChatlistBean> getChatlist() {
                return chatlist;
            }

            /**
             * Holds only a content string and an spic string per line.
             */
            public static class ChatlistBean {
                private String content;
                private String spic;

                public String getContent() {
                    return content;
                }

                public String getSpic() {
                    return spic;
                }
            }
        }
    }
}
