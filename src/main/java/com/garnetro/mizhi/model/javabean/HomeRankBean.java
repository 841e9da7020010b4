/*
 * Holds the ranking summary as a chain of wrappers: content holds list, which holds two titles and
 * two groups of boards, opus and material. Each board has a picture and its first rows; work rows
 * keep a title and an alias, while material rows keep only an alias. Each class here is
 * Serializable, so the whole tree serializes together.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking summary of the home tab: the work rankings (by day, week, month) and the user
 * rankings, each with its picture and its first rows. Serializable, so it can be cached.
 */
public class HomeRankBean implements Serializable {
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
         * Despite its name, this holds one object, not a list; the lists sit one level down.
         */
        private ListBeanXX list;

        public ListBeanXX getList() {
            return list;
        }

        public static class ListBeanXX implements Serializable {
            private String opus_title;
            private String material_title;
            private List<OpusBean> opus;
            private List<MaterialBean> material;

            public String getOpus_title() {
                return opus_title;
            }

            public String getMaterial_title() {
                return material_title;
            }

            public List<OpusBean> getOpus() {
                return opus;
            }

            public List<MaterialBean> getMaterial() {
                return material;
            }

            /**
             * The two board classes have the same shape but are separate types, so rows from a
             * work board cannot be placed in a material board's list.
             */
            public static class OpusBean implements Serializable {
                private String rank_pic;
                private List<ListBean> list;

                public String getRank_pic() {
                    return rank_pic;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public static class ListBean implements Serializable {
                    private String title;
                    private String alias;

                    public String getTitle() {
                        return title;
                    }

                    public String getAlias() {
                        return alias;
                    }
                }
            }

            public static class MaterialBean implements Serializable {
                private String rank_pic;
                private List<ListBean> list;

                public String getRank_pic() {
                    return rank_pic;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public static class ListBean implements Serializable {
                    /**
                     * Only the alias is kept for these rows, so shared display code cannot read a
                     * title from them.
                     */
                    private String alias;

                    public String getAlias() {
                        return alias;
                    }
                }
            }
        }
    }
}
