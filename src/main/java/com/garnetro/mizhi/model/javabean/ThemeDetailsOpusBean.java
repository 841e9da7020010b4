/*
 * Holds one page of a topic's materials. Each row extends the material-list row from
 * PublishMaterialListBean, so it carries all of that row's fields plus star_users, a list of users
 * with just an id and an avatar; code built for the plain material row accepts these rows as well.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 话题（同人合集）里的素材，一页。star_users 是用过该素材的用户。
 */
public class ThemeDetailsOpusBean {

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

        /** A material of the topic: the material list's entity, with the users who used it. */
        public static class ListEntity extends PublishMaterialListBean.ContentEntity.ListEntity {
            /**
             * Only the uid and avatar of each user are kept, enough to show a row of faces.
             */
            private List<StarUsersEntity> star_users;

            public List<StarUsersEntity> getStar_users() {
                return star_users;
            }

            public static class StarUsersEntity {
                private String uid;
                private String spic;

                public String getUid() {
                    return uid;
                }

                public String getSpic() {
                    return spic;
                }
            }
        }
    }
}
