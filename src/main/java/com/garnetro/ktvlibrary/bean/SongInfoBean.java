/*
 * Holds one page of songs parsed from getSongHotInfo, getSongSingerMusicInfo or
 * getSongFavoriteInfo, which all share this shape: page numbers plus a list of song rows. Every
 * value is a string, so callers parse page and pageTotal themselves.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * A page of songs.
 */
public class SongInfoBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Page numbers arrive as strings. A key absent from the answer leaves its field null.
         */
        private String page;
        private String pageTotal;
        private List<SongListBean> list;

        public String getPage() {
            return page;
        }

        public String getPageTotal() {
            return pageTotal;
        }

        public List<SongListBean> getList() {
            return list;
        }

        public static class SongListBean {
            private String id;
            private String title;
            private String singer;
            private String cover;
            private String select;
            private String favorite;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSinger() {
                return singer;
            }

            public String getCover() {
                return cover;
            }

            public String getSelect() {
                return select;
            }

            /**
             * select and favorite are the only fields with setters, so a row can be updated in
             * place without fetching the page again.
             */
            public void setSelect(String select) {
                this.select = select;
            }

            public String getFavorite() {
                return favorite;
            }

            public void setFavorite(String favorite) {
                this.favorite = favorite;
            }
        }
    }
}
