/*
 * Holds the home recommend answer as four lists: works to listen to, which reuse HomeOpusBean's
 * item type, then albums, users to follow and events. Each class defined here is Serializable,
 * because serializing the root walks into each list entry, and any entry class that is not
 * serializable would make it fail.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommend tab of the home page: works to listen to, material albums, users to follow and
 * events. Serializable, so it can be cached.
 */
public class HomeListBean implements Serializable {
    /**
     * No getter is defined, so this class gives callers no way to read the flag.
     */
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        /**
         * Each list stays null when the answer leaves it out, so check each one before iterating.
         */
        private List<HomeOpusBean.ContentBean.ListBean> ting;
        private List<AlbumBean> album;
        private List<RecfollowBean> recfollow;
        private List<EventlistBean> eventlist;

        public List<HomeOpusBean.ContentBean.ListBean> getTing() {
            return ting;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<RecfollowBean> getRecfollow() {
            return recfollow;
        }

        public List<EventlistBean> getEventlist() {
            return eventlist;
        }

        public static class AlbumBean implements Serializable {
            private String id;
            private String name;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }

        public static class RecfollowBean implements Serializable {
            private String uid;
            private String alias;
            private String pic;
            /**
             * The follow state is kept as text. It is the only changeable field here, so a follow
             * or unfollow can be shown by setting it in place without fetching the list again.
             */
            private String is_follow;

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getPic() {
                return pic;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }
        }

        public static class EventlistBean implements Serializable {
            private String id;
            private String title;
            private String pic;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
