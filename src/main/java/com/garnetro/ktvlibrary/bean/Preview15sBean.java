/*
 * Message shape of a flag, then a content with a typeID and an inner content pairing a song with
 * its singer. The song keeps only its title. The singer is a person object with uid, coopuid, spic
 * and alias, not a name string. Each getter returns null for a level missing from the message.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 220: 15 s before the next song.
 */
public class Preview15sBean {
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
            private MusicBean music;
            private SingerBean singer;

            public MusicBean getMusic() {
                return music;
            }

            public SingerBean getSinger() {
                return singer;
            }

            /**
             * A title-only song type of its own, separate from the song types of the other
             * messages.
             */
            public static class MusicBean {
                private String title;

                public String getTitle() {
                    return title;
                }
            }

            /**
             * The singer as a person with four string fields, read via getSinger().getAlias() for
             * display text.
             */
            public static class SingerBean {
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
