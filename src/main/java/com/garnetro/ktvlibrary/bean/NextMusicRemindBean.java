/*
 * Message shape of a flag, then a content with a typeID and an inner content pairing a user with a
 * song. The song keeps only its title, and the user keeps uid, coopuid, spic and alias. Getters at
 * each level return null for a missing part, so reading the title means checking both getContent
 * results and getMusic.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 227: the next singer's reminder.
 */
public class NextMusicRemindBean {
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
            private UserBean user;
            private MusicBean music;

            public UserBean getUser() {
                return user;
            }

            public MusicBean getMusic() {
                return music;
            }

            /**
             * User fields stay as received strings.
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

            /**
             * Only the title is kept, unlike the fuller MusicBean of MQueueBean; the two are
             * unrelated types.
             */
            public static class MusicBean {
                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
