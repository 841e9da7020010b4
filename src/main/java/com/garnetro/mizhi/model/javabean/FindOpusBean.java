/*
 * Holds a nested tree of plain data objects: FindOpusBean carries a flag and a ContentEntity,
 * which carries page, page_total and a list of ListEntity. Each ListEntity can carry a list of
 * LabelsEntity and one RoleinfoEntity, which pairs a RoleAEntity with a RoleBEntity. No method
 * computes, validates or copies anything, and every field starts as null. Every getter returns
 * exactly the reference its setter last stored. Every class in the tree implements Serializable,
 * so the whole tree can go through Java serialization as long as the List objects put into it are
 * serializable too, and no call order is required.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's structure.
 * Adding, removing or renaming a field or a non-private method here changes that value, and bytes
 * written before the change then fail to read with InvalidClassException. The same holds
 * separately for each nested class below.
 */
public class FindOpusBean implements Serializable {

    /**
     * Root of the tree and null until setContent is called, so callers must check it before
     * reaching page, page_total or list.
     */
    private ContentEntity content;
    /**
     * Stored and returned unchanged as a String, and nothing in this class reads or interprets it.
     * Compare it with equals, since == on Strings compares references.
     */
    private String flag;

    /**
     * Returns the same ContentEntity object the setter stored, not a copy, so changes made through
     * the result are seen by every other holder of this bean.
     */
    public ContentEntity getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Accepts null without a check and replaces any earlier content, so the previous ContentEntity
     * is no longer reachable from this bean.
     */
    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * A static nested class, so new FindOpusBean.ContentEntity() works without any FindOpusBean
     * instance. It holds the list of entries together with the page and page_total strings.
     */
    public static class ContentEntity implements Serializable {

        /**
         * Null until setList is called. An empty list and an absent list are different states, so
         * code that iterates it must check for null first.
         */
        private List<ListEntity> list;
        private String page;
        /**
         * page and page_total are Strings, so comparing them directly is lexicographic:
         * "10".compareTo("9") is negative even though 10 is greater than 9. Parse both, for
         * example with Integer.parseInt, before any numeric comparison, and handle null or
         * non-numeric text.
         */
        private String page_total;

        /**
         * Returns the stored List itself, so adding or removing entries through it changes the
         * list this ContentEntity holds.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        /**
         * Keeps the given reference rather than copying it, so later changes to the caller's list
         * show through getList. The list object itself must be serializable, otherwise serializing
         * the bean throws NotSerializableException.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        /**
         * One entry of the list. Apart from labels and roleinfo, every field is a String with a
         * plain getter and setter, and none is required or checked.
         */
        public static class ListEntity implements Serializable {

            private String alias;
            /**
             * Fields whose names end in _num are Strings like the rest. A caller that needs a
             * number must parse them and cope with null or non-numeric values itself.
             */
            private String barrage_num;
            private String barrageurl;
            private String comment_num;
            /**
             * Kept as raw text; no date parsing or formatting happens in this class.
             */
            private String createtm;
            private String duration;
            private String feelings_num;
            private String id;
            /**
             * is_love and is_script are Strings rather than booleans, so a test on them has to
             * compare with equals against the expected text.
             */
            private String is_love;
            private String is_script;
            /**
             * Null until setLabels is called. Each element is a LabelsEntity with its own id, name
             * and type, separate from this entry's id and type.
             */
            private List<LabelsEntity> labels;
            private String love_num;
            /**
             * The m_ fields (m_alias, m_is_follow, m_spic, m_uid, m_vid) are stored apart from
             * alias, spic and uid, and setting one never changes the other.
             */
            private String m_alias;
            private String m_is_follow;
            private String m_spic;
            private String m_uid;
            private String m_vid;
            private String pic;
            private String play_num;
            /**
             * Null until setRoleinfo is called, so a chain such as
             * getRoleinfo().getRoleA().getUid() needs a null check at each step.
             */
            private RoleinfoEntity roleinfo;
            private String scopeurl;
            private String share_num;
            private String spic;
            private String srtid;
            private String status;
            private String title;
            private String type;
            private String uid;

            public String getAlias() {
                return alias;
            }

            public String getBarrage_num() {
                return barrage_num;
            }

            public String getBarrageurl() {
                return barrageurl;
            }

            public String getComment_num() {
                return comment_num;
            }

            public String getCreatetm() {
                return createtm;
            }

            public String getDuration() {
                return duration;
            }

            public String getFeelings_num() {
                return feelings_num;
            }

            public String getId() {
                return id;
            }

            public String getIs_love() {
                return is_love;
            }

            public String getIs_script() {
                return is_script;
            }

            /**
             * Returns the stored list reference, not a copy, and may return null.
             */
            public List<LabelsEntity> getLabels() {
                return labels;
            }

            public String getLove_num() {
                return love_num;
            }

            public String getM_alias() {
                return m_alias;
            }

            public String getM_is_follow() {
                return m_is_follow;
            }

            public String getM_spic() {
                return m_spic;
            }

            public String getM_uid() {
                return m_uid;
            }

            public String getM_vid() {
                return m_vid;
            }

            public String getPic() {
                return pic;
            }

            public String getPlay_num() {
                return play_num;
            }

            public RoleinfoEntity getRoleinfo() {
                return roleinfo;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getShare_num() {
                return share_num;
            }

            public String getSpic() {
                return spic;
            }

            public String getSrtid() {
                return srtid;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setBarrage_num(String barrage_num) {
                this.barrage_num = barrage_num;
            }

            public void setBarrageurl(String barrageurl) {
                this.barrageurl = barrageurl;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public void setCreatetm(String createtm) {
                this.createtm = createtm;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setFeelings_num(String feelings_num) {
                this.feelings_num = feelings_num;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_love(String is_love) {
                this.is_love = is_love;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public void setLabels(List<LabelsEntity> labels) {
                this.labels = labels;
            }

            public void setLove_num(String love_num) {
                this.love_num = love_num;
            }

            public void setM_alias(String m_alias) {
                this.m_alias = m_alias;
            }

            public void setM_is_follow(String m_is_follow) {
                this.m_is_follow = m_is_follow;
            }

            public void setM_spic(String m_spic) {
                this.m_spic = m_spic;
            }

            public void setM_uid(String m_uid) {
                this.m_uid = m_uid;
            }

            public void setM_vid(String m_vid) {
                this.m_vid = m_vid;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            /**
             * Replaces the whole RoleinfoEntity at once. To change one role, get the existing
             * RoleinfoEntity and call setRoleA or setRoleB on it instead.
             */
            public void setRoleinfo(RoleinfoEntity roleinfo) {
                this.roleinfo = roleinfo;
            }

            public void setScopeurl(String scopeurl) {
                this.scopeurl = scopeurl;
            }

            public void setShare_num(String share_num) {
                this.share_num = share_num;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setSrtid(String srtid) {
                this.srtid = srtid;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * A static nested class for one label. Its three String fields are independent and
             * none is checked, so duplicate ids in a labels list are kept as they are.
             */
            public static class LabelsEntity implements Serializable {

                private String id;
                private String name;
                private String type;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Holds two role slots, roleA and roleB, and either may be null independently of the
             * other.
             */
            public static class RoleinfoEntity implements Serializable {

                private RoleAEntity roleA;
                private RoleBEntity roleB;

                public RoleAEntity getRoleA() {
                    return roleA;
                }

                public RoleBEntity getRoleB() {
                    return roleB;
                }

                public void setRoleA(RoleAEntity roleA) {
                    this.roleA = roleA;
                }

                public void setRoleB(RoleBEntity roleB) {
                    this.roleB = roleB;
                }

                /**
                 * Declares the same nine String fields and accessors as RoleAEntity, but the two
                 * are unrelated types. A RoleAEntity can't be passed to setRoleB, so values must
                 * be copied field by field to move from one to the other.
                 */
                public static class RoleBEntity implements Serializable {

                    /**
                     * aac, bgmvol and coopnum are held as raw Strings like the other fields, and
                     * nothing here checks or converts them.
                     */
                    private String aac;
                    private String alias;
                    private String bgmvol;
                    private String coopnum;
                    private String is_follow;
                    private String rolename;
                    private String rolesex;
                    private String spic;
                    private String uid;

                    public String getAac() {
                        return aac;
                    }

                    public String getAlias() {
                        return alias;
                    }

                    public String getBgmvol() {
                        return bgmvol;
                    }

                    public String getCoopnum() {
                        return coopnum;
                    }

                    public String getIs_follow() {
                        return is_follow;
                    }

                    public String getRolename() {
                        return rolename;
                    }

                    public String getRolesex() {
                        return rolesex;
                    }

                    public String getSpic() {
                        return spic;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public void setAac(String aac) {
                        this.aac = aac;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public void setBgmvol(String bgmvol) {
                        this.bgmvol = bgmvol;
                    }

                    public void setCoopnum(String coopnum) {
                        this.coopnum = coopnum;
                    }

                    public void setIs_follow(String is_follow) {
                        this.is_follow = is_follow;
                    }

                    public void setRolename(String rolename) {
                        this.rolename = rolename;
                    }

                    public void setRolesex(String rolesex) {
                        this.rolesex = rolesex;
                    }

                    public void setSpic(String spic) {
                        this.spic = spic;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }
                }

                /**
                 * Mirrors RoleBEntity field for field. A change to one class's fields is not
                 * reflected in the other, so both need editing to keep them alike.
                 */
                public static class RoleAEntity implements Serializable {

                    private String aac;
                    private String alias;
                    private String bgmvol;
                    private String coopnum;
                    private String is_follow;
                    private String rolename;
                    private String rolesex;
                    private String spic;
                    private String uid;

                    public String getAac() {
                        return aac;
                    }

                    public String getAlias() {
                        return alias;
                    }

                    public String getBgmvol() {
                        return bgmvol;
                    }

                    public String getCoopnum() {
                        return coopnum;
                    }

                    public String getIs_follow() {
                        return is_follow;
                    }

                    public String getRolename() {
                        return rolename;
                    }

                    public String getRolesex() {
                        return rolesex;
                    }

                    public String getSpic() {
                        return spic;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public void setAac(String aac) {
                        this.aac = aac;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public void setBgmvol(String bgmvol) {
                        this.bgmvol = bgmvol;
                    }

                    public void setCoopnum(String coopnum) {
                        this.coopnum = coopnum;
                    }

                    public void setIs_follow(String is_follow) {
                        this.is_follow = is_follow;
                    }

                    public void setRolename(String rolename) {
                        this.rolename = rolename;
                    }

                    public void setRolesex(String rolesex) {
                        this.rolesex = rolesex;
                    }

                    public void setSpic(String spic) {
                        this.spic = spic;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }
                }
            }
        }
    }
}
