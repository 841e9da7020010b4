/*
 * Holds the mic-queue state of a room message: the inner content carries the mic list, the current
 * song and the next song, and both songs use MusicBean. Unlike most other beans, this inner
 * ContentBean is mutable. setContentBean copies another message's three references in and clear
 * drops them, so one long-lived instance can follow the latest queue. After clear, or when the
 * message lacks a part, every getter returns null.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * Room message 221: the mic queue, the song playing and the next one.
 */
public class MQueueBean {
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
            private List<MicListBean> micList;
            private MusicBean music;
            private MusicBean nextMusic;

            public List<MicListBean> getMicList() {
                return micList;
            }

            public MusicBean getMusic() {
                return music;
            }

            public MusicBean getNextMusic() {
                return nextMusic;
            }

            /**
             * Takes the queue, the song and the next song of another message.
             */
            public void setContentBean(ContentBean bean) {
                // Copies references, not contents, so both beans then share the same micList and
                // song objects. A null bean throws NullPointerException here.
                micList = bean.micList;
                music = bean.music;
                nextMusic = bean.nextMusic;
            }

            /**
             * Resets to the empty state; music and nextMusic are null afterwards, so callers must
             * check before reading a title.
             */
            public void clear() {
                micList = null;
                music = null;
                nextMusic = null;
            }

            /**
             * One queue entry; role, mic and owner are strings as received, not parsed flags or
             * numbers.
             */
            public static class MicListBean {
                private String uid;
                private String role;
                private String mic;
                private String owner;
                private String coopuid;
                private String spic;

                public String getUid() {
                    return uid;
                }

                public String getRole() {
                    return role;
                }

                public String getMic() {
                    return mic;
                }

                public String getOwner() {
                    return owner;
                }

                public String getCoopuid() {
                    return coopuid;
                }

                public String getSpic() {
                    return spic;
                }
            }

            /**
             * Serves as both music and nextMusic. duration, like every field here, is text and
             * must be parsed before arithmetic.
             */
            public static class MusicBean {
                private String id;
                private String uid;
                private String coopuid;
                private String alias;
                private String title;
                private String singer;
                private String spic;
                private String url;
                private String bgm;
                private String duration;

                public String getId() {
                    return id;
                }

                public String getUid() {
                    return uid;
                }

                public String getCoopuid() {
                    return coopuid;
                }

                public String getAlias() {
                    return alias;
                }

                public String getTitle() {
                    return title;
                }

                public String getSinger() {
                    return singer;
                }

                public String getSpic() {
                    return spic;
                }

                public String getUrl() {
                    return url;
                }

                public String getBgm() {
                    return bgm;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }
    }
}
