/*
 * Holds one page of the user's drafts kept on the server. Each entry pairs what was uploaded, in
 * video, with what it was made from, in product, plus a draft id, a type, an address and a
 * creation time. All values are read-only text, and a nested object stays null when the answer
 * leaves it out.
 */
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
            /**
             * This is null when the answer has no product object, so check it before reading the
             * material or mix ids.
             */
            private ProductEntity product;
            /**
             * An address at the entry level, separate from the scopeurl inside video; this class
             * does not tie the two together, so a reader must choose which one to use.
             */
            private String scopeurl;
            private String type;
            private VideoEntity video;
            /**
             * The creation time is kept as raw text; this class neither parses nor formats it.
             */
            private String createtm;

            public String getDraftid() {
                return draftid;
            }

            public ProductEntity getProduct() {
                return product;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getType() {
                return type;
            }

            public VideoEntity getVideo() {
                return video;
            }

            public String getCreatetm() {
                return createtm;
            }

            /** What was uploaded: the video and its details. */
            public static class VideoEntity {
                private String title;
                private String pic;
                private String describes;
                private String scopeurl;
                private String scope;
                /**
                 * The file size is kept as text with no unit fixed here, so parse and interpret it
                 * where it is shown.
                 */
                private String fsize;
                /**
                 * The duration is kept as text with no unit fixed here; parse it before comparing
                 * or adding, and expect a parse error on an empty value.
                 */
                private String duration;

                public String getTitle() {
                    return title;
                }

                public String getPic() {
                    return pic;
                }

                public String getDescribes() {
                    return describes;
                }

                public String getScopeurl() {
                    return scopeurl;
                }

                public String getScope() {
                    return scope;
                }

                public String getFsize() {
                    return fsize;
                }

                public String getDuration() {
                    return duration;
                }
            }

            /** What the draft was made from: the material or mix, roles and subtitles. */
            public static class ProductEntity {
                /**
                 * Ids are kept as text, so compare them as strings, not as numbers.
                 */
                private String material_video_id;
                private String aroleaudit;
                private String origin;
                /**
                 * The labels arrive as one string, not as a list; any splitting into tags happens
                 * outside this class.
                 */
                private String labels;
                private String todorolename;
                private String todorolesex;
                private String cooptype;
                /**
                 * An absent value stays null, because this class sets no default.
                 */
                private String coopid;
                private String srtid;

                public String getMaterial_video_id() {
                    return material_video_id;
                }

                public String getAroleaudit() {
                    return aroleaudit;
                }

                public String getOrigin() {
                    return origin;
                }

                public String getLabels() {
                    return labels;
                }

                public String getTodorolename() {
                    return todorolename;
                }

                public String getTodorolesex() {
                    return todorolesex;
                }

                public String getCooptype() {
                    return cooptype;
                }

                public String getCoopid() {
                    return coopid;
                }

                public String getSrtid() {
                    return srtid;
                }
            }
        }
    }
}
