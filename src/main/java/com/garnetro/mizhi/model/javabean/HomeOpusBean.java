/*
 * Holds one paged response of works as a tree of plain beans. The outer object carries a flag
 * string and a ContentBean. The ContentBean carries cover and paging strings plus a list of
 * ListBean entries. Each entry points to a RoleinfoBean with two role records, a list of
 * LabelsBean and an Event. Every method only reads or writes its own field, so no call order is
 * required and nothing is validated or converted; counts, ids and yes/no style values all stay
 * Strings. Every class in the tree implements Serializable, so a fully built instance can pass
 * through Java object serialization as one graph.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; a fresh instance has both fields null, so code reading it must check
 * getContent() before walking down to the list.
 */
public class HomeOpusBean implements Serializable {

    /**
     * Stays null until setContent runs, so getContent().getList() throws NullPointerException on
     * an instance that never received content.
     */
    private ContentBean content;
    /**
     * Held exactly as given; this class never compares it to any value, so any meaning attached to
     * particular flag strings lives in the code that reads it.
     */
    private String flag;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Static nested, so it can be built on its own as new HomeOpusBean.ContentBean() without an
     * outer instance; it keeps the page-level strings alongside the entry list.
     */
    public static class ContentBean implements Serializable{

        private String cover;
        /**
         * page and page_total are text, so compare them only after parsing: as Strings
         * "10".compareTo("2") is negative, while as ints 10 > 2. Integer.parseInt throws
         * NumberFormatException if either is null or not digits.
         */
        private String page;
        private String page_total;
        /**
         * Stored independently of list; nothing here ties it to the id of any ListBean, so the two
         * can disagree if set separately.
         */
        private String lastid;

        /**
         * setList keeps the caller's list object and getList returns that same object, so adding
         * or removing entries through either reference changes what the other sees. For
         * serialization the runtime list must itself be Serializable, as ArrayList is, because the
         * declared type List does not require it.
         */
        private List<ListBean> list;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage_total() {
            return page_total;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public String getLastid() {
            return lastid;
        }

        public void setLastid(String lastid) {
            this.lastid = lastid;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the list, static nested so it needs no ContentBean instance; it mixes flat
         * String attributes with three nested parts (roleinfo, labels, event) that each start out
         * null.
         */
        public static class ListBean implements Serializable{

            private String alias;
            /**
             * The *_num fields (comment_num, feelings_num, love_num, play_num, share_num,
             * barrage_num, use_num) are Strings, so arithmetic on them needs parsing. For example,
             * Integer.parseInt("41") + 1 gives 42, whereas "41" + 1 concatenates to "411".
             */
            private String comment_num;
            private String createtm;
            private String duration;
            private String feelings_num;
            private String id;
            /**
             * is_love and is_script are kept as raw text rather than boolean, so a test has to
             * compare strings with equals, not ==, since two equal Strings need not be the same
             * object.
             */
            private String is_love;
            private String is_script;
            private String love_num;
            private String play_num;
            private String share_num;
            private String spic;
            private String status;
            private String title;
            private String uid;
            /**
             * Null until setRoleinfo is called; getRoleinfo().getRoleA() then needs a second null
             * check, since roleA and roleB are set independently.
             */
            private RoleinfoBean roleinfo;
            /**
             * Same reference rule as ContentBean.list: setLabels keeps the caller's list rather
             * than copying it.
             */
            private List<LabelsBean> labels;
            private String type;
            private String isgood;
            /**
             * The m_ prefixed fields (m_spic, m_alias, m_uid, m_is_follow, m_vid) are separate
             * from spic, alias and uid; setting one of a pair leaves the other untouched.
             */
            private String m_spic;
            private String m_alias;
            private String m_uid;
            private String srtid;
            private String scopeurl;
            private String pic;
            private String m_is_follow;
            private String barrage_num;
            private String barrageurl;
            private String is_coop_publisher;
            private String m_vid;
            private String use_num;
            /**
             * Its accessors sit at the end of the class after the nested types; field and method
             * order has no effect in Java.
             */
            private Event event;

            public String getUse_num() {
                return use_num;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public String getIsgood() {
                return isgood;
            }

            public void setIsgood(String isgood) {
                this.isgood = isgood;
            }

            public String getIs_coop_publisher() {
                return is_coop_publisher;
            }

            public void setIs_coop_publisher(String is_coop_publisher) {
                this.is_coop_publisher = is_coop_publisher;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getBarrage_num() {
                return barrage_num;
            }

            public void setBarrage_num(String barrage_num) {
                this.barrage_num = barrage_num;
            }

            public String getBarrageurl() {
                return barrageurl;
            }

            public void setBarrageurl(String barrageurl) {
                this.barrageurl = barrageurl;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getCreatetm() {
                return createtm;
            }

            public void setCreatetm(String createtm) {
                this.createtm = createtm;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getFeelings_num() {
                return feelings_num;
            }

            public void setFeelings_num(String feelings_num) {
                this.feelings_num = feelings_num;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIs_love() {
                return is_love;
            }

            public void setIs_love(String is_love) {
                this.is_love = is_love;
            }

            public String getIs_script() {
                return is_script;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public String getLove_num() {
                return love_num;
            }

            public void setLove_num(String love_num) {
                this.love_num = love_num;
            }

            public String getM_alias() {
                return m_alias;
            }

            public void setM_alias(String m_alias) {
                this.m_alias = m_alias;
            }

            public String getM_is_follow() {
                return m_is_follow;
            }

            public void setM_is_follow(String m_is_follow) {
                this.m_is_follow = m_is_follow;
            }

            public String getM_spic() {
                return m_spic;
            }

            public void setM_spic(String m_spic) {
                this.m_spic = m_spic;
            }

            public String getM_uid() {
                return m_uid;
            }

            public void setM_uid(String m_uid) {
                this.m_uid = m_uid;
            }

            public String getM_vid() {
                return m_vid;
            }

            public void setM_vid(String m_vid) {
                this.m_vid = m_vid;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPlay_num() {
                return play_num;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public RoleinfoBean getRoleinfo() {
                return roleinfo;
            }

            public void setRoleinfo(RoleinfoBean roleinfo) {
                this.roleinfo = roleinfo;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public void setScopeurl(String scopeurl) {
                this.scopeurl = scopeurl;
            }

            public String getShare_num() {
                return share_num;
            }

            public void setShare_num(String share_num) {
                this.share_num = share_num;
            }

            public String getSpic() {
                return spic;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public String getSrtid() {
                return srtid;
            }

            public void setSrtid(String srtid) {
                this.srtid = srtid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * Groups two role records. RoleAEntity and RoleBEntity have the same nine String
             * fields but share no common type here, so code that reads either role must name the
             * concrete type it expects.
             */
            public static class RoleinfoBean implements Serializable{

                /**
                 * Both start null and have separate setters, so an instance may carry roleA
                 * without roleB or the reverse.
                 */
                private RoleAEntity roleA;
                private RoleBEntity roleB;

                public RoleBEntity getRoleB() {
                    return roleB;
                }

                public void setRoleB(RoleBEntity roleB) {
                    this.roleB = roleB;
                }

                public RoleAEntity getRoleA() {
                    return roleA;
                }

                public void setRoleA(RoleAEntity roleA) {
                    this.roleA = roleA;
                }

                /**
                 * Static nested holder of one role's strings; each accessor reads or writes a
                 * single field and nothing else.
                 */
                public static class RoleAEntity implements Serializable{

                    private String coopnum;
                    private String rolename;
                    private String rolesex;
                    private String uid;
                    private String alias;
                    private String spic;
                    private String aac;
                    /**
                     * bgmvol, like coopnum, is text, so parse it before any numeric use. For
                     * example, Float.parseFloat("0.5") gives 0.5f, while null or non-numeric text
                     * throws.
                     */
                    private String bgmvol;
                    private String is_follow;

                    public String getCoopnum() {
                        return coopnum;
                    }

                    public void setCoopnum(String coopnum) {
                        this.coopnum = coopnum;
                    }

                    public String getRolename() {
                        return rolename;
                    }

                    public void setRolename(String rolename) {
                        this.rolename = rolename;
                    }

                    public String getRolesex() {
                        return rolesex;
                    }

                    public void setRolesex(String rolesex) {
                        this.rolesex = rolesex;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }

                    public String getAlias() {
                        return alias;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public String getSpic() {
                        return spic;
                    }

                    public void setSpic(String spic) {
                        this.spic = spic;
                    }

                    public String getAac() {
                        return aac;
                    }

                    public void setAac(String aac) {
                        this.aac = aac;
                    }

                    public String getBgmvol() {
                        return bgmvol;
                    }

                    public void setBgmvol(String bgmvol) {
                        this.bgmvol = bgmvol;
                    }

                    public String getIs_follow() {
                        return is_follow;
                    }

                    public void setIs_follow(String is_follow) {
                        this.is_follow = is_follow;
                    }
                }

                /**
                 * Repeats RoleAEntity's field layout one for one; adding or renaming a field in
                 * one of them does not change the other.
                 */
                public static class RoleBEntity implements Serializable{

                    private String coopnum;
                    private String rolename;
                    private String rolesex;
                    private String uid;
                    private String alias;
                    private String spic;
                    private String aac;
                    private String bgmvol;
                    private String is_follow;

                    public String getCoopnum() {
                        return coopnum;
                    }

                    public void setCoopnum(String coopnum) {
                        this.coopnum = coopnum;
                    }

                    public String getRolename() {
                        return rolename;
                    }

                    public void setRolename(String rolename) {
                        this.rolename = rolename;
                    }

                    public String getRolesex() {
                        return rolesex;
                    }

                    public void setRolesex(String rolesex) {
                        this.rolesex = rolesex;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }

                    public String getAlias() {
                        return alias;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public String getSpic() {
                        return spic;
                    }

                    public void setSpic(String spic) {
                        this.spic = spic;
                    }

                    public String getAac() {
                        return aac;
                    }

                    public void setAac(String aac) {
                        this.aac = aac;
                    }

                    public String getBgmvol() {
                        return bgmvol;
                    }

                    public void setBgmvol(String bgmvol) {
                        this.bgmvol = bgmvol;
                    }

                    public String getIs_follow() {
                        return is_follow;
                    }

                    public void setIs_follow(String is_follow) {
                        this.is_follow = is_follow;
                    }
                }


            }


            /**
             * Returns the same list object passed to setLabels, or null if none was set.
             */
            public List<LabelsBean> getLabels() {
                return labels;
            }

            public void setLabels(List<LabelsBean> labels) {
                this.labels = labels;
            }

            /**
             * One label with three strings; each is independent and none is checked against the
             * others.
             */
            public static class LabelsBean implements Serializable{

                private String id;
                private String name;
                private String type;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Groups five String fields. Two of them, isvote and vote_num, are declared further
             * down between methods, which Java treats exactly like fields at the top.
             */
            public static class Event implements Serializable{
                private String event_id;
                private String is_no_comment;
                private String is_no_love;

                /**
                 * The setters and getters here come in mixed order, but each touches only its own
                 * field, so calling them in any sequence gives the same state.
                 */
                public void setIs_no_comment(String is_no_comment) {
                    this.is_no_comment = is_no_comment;
                }

                public String getIs_no_comment() {
                    return is_no_comment;

                }

                public String getIs_no_love() {
                    return is_no_love;
                }

                public void setIs_no_love(String is_no_love) {
                    this.is_no_love = is_no_love;
                }

                public void setEvent_id(String event_id) {
                    this.event_id = event_id;
                }

                public String getEvent_id() {
                    return event_id;
                }

                /**
                 * Has no initializer, so its place after methods has no effect; it is null until
                 * setIsvote runs.
                 */
                private String isvote;

                public void setIsvote(String isvote) {
                    this.isvote = isvote;
                }

                public String getIsvote() {
                    return isvote;

                }

                /**
                 * vote_num is text like the other counts; parse it before adding, e.g.
                 * Integer.parseInt("7") + 1 yields 8.
                 */
                private String vote_num;

                public void setVote_num(String vote_num) {
                    this.vote_num = vote_num;
                }

                public String getVote_num() {
                    return vote_num;
                }
            }

            /**
             * Null until setEvent is called; callers reading getEvent().getIsvote() need to check
             * the first step.
             */
            public Event getEvent() {
                return event;
            }

            public void setEvent(Event event) {
                this.event = event;
            }
        }
    }


}
