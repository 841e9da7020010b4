package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * My drafts kept on the server, a page of them.
 */
public class DraftVideoInfoBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page;
        private String page_total;
        private List<ListEntity> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String draftid;
            private String product;
            private String scopeurl;
            private String type;
            private String video;
            private String title;
            private String pic;
            private String createtm;

            public String getDraftid() {
                return draftid;
            }

            public String getProduct() {
                return product;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getType() {
                return type;
            }

            public String getVideo() {
                return video;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getCreatetm() {
                return createtm;
            }
        }
    }
}
