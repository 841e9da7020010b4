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

        public static class ListEntity {
            private String id;
            private String title;
            private String pic;
            private String type;
            private String scopeurl;
            private String use_num;
            private String rolesexs;
            private String duration;
            private String is_script;
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            private String createtm;
            private List<StarUsersEntity> star_users;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getType() {
                return type;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getUse_num() {
                return use_num;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getDuration() {
                return duration;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getVerify() {
                return verify;
            }

            public String getCreatetm() {
                return createtm;
            }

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
