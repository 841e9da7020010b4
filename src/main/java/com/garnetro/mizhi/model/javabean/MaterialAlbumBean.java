/*
 * Carries one album reply. content holds the album, whose only field is bigpic, plus the page
 * total and a page of entries typed as PublishMaterialListBean's list entries, so a change to that
 * type changes these entries too.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * One material album: its cover and a page of its materials.
 */
public class MaterialAlbumBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private AlbumBean album;
        private String page_total;
        private List<PublishMaterialListBean.ContentEntity.ListEntity> list;

        public AlbumBean getAlbum() {
            return album;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<PublishMaterialListBean.ContentEntity.ListEntity> getList() {
            return list;
        }

        public static class AlbumBean {
            private String bigpic;

            public String getBigpic() {
                return bigpic;
            }
        }
    }
}
