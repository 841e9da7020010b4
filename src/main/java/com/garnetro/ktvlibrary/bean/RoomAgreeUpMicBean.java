/*
 * Message shape of a flag, then a content with a typeID and an inner content pairing a text with
 * the user whose application was agreed. The levels are reached through repeated getContent calls.
 * Each returns null when the message lacks that part, so the chain to getUser needs null checks.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 225: a mic application agreed.
 */
public class RoomAgreeUpMicBean {
    private String flag;
    private ContentBeanX content;

    public ContentBeanX getContent() {
        return content;
    }

    public static class ContentBeanX {
        private String typeID;
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String content;
            private UserBean user;

            public String getContent() {
                return content;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * User fields stay as received strings, the same four as the other room messages' user
             * beans but in a separate type.
             */
            public static class UserBean {
                private String uid;
                private String coopuid;
                private String spic;
                private String alias;

                public String getUid() {
                    return uid;
                }

                public String getCoopuid() {
                    return coopuid;
                }

                public String getSpic() {
                    return spic;
                }

                public String getAlias() {
                    return alias;
                }
            }
        }
    }
}
