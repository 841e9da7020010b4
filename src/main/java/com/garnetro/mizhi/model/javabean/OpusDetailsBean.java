/*
 * Holds the details of one work as a tree of plain getter/setter objects. The outer bean carries a
 * flag and a ContentEntity. The ContentEntity holds the work's text fields plus three nested
 * parts: an Event, a RoleinfoEntity with two role records, and a list of LabelsEntity entries. No
 * method computes or checks anything: each setter stores the given reference and each getter
 * returns it, so every field is null until set and there is no call order to keep. None of the
 * classes declares a serialVersionUID, so each gets one computed from its structure, and adding,
 * removing or retyping a field stops older serialized copies from reading back.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 作品详情bean
 */

public class OpusDetailsBean implements Serializable{

    /**
     * Null until setContent is called, so a chain such as getContent().getEvent().getVote_num()
     * needs a null check at each level.
     */
    private ContentEntity content;
    /**
     * Kept as raw text with no parsing or validation; any value, including null or an empty
     * string, is accepted and returned unchanged.
     */
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Stores the reference as given without copying it, so later changes made through the passed
     * object show up through getContent, and passing null clears the content.
     */
    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Static nested class, so its instances hold no hidden reference to an OpusDetailsBean and can
     * be created, kept or serialized on their own.
     */
    public static class ContentEntity implements Serializable{

        /**
         * Groups five text fields in their own object; ContentEntity only keeps a reference to it,
         * so getEvent() returns null until setEvent is called even when every other content field
         * is filled.
         */
        public static class Event implements Serializable{
            /**
             * Every field here is a String, including is_no_comment, is_no_love and isvote, so any
             * test of their value has to compare text and handle null separately.
             */
            private String is_no_comment;
            private String is_no_love;
            private String event_id;
            private String isvote;
            /**
             * Stored as text, so any arithmetic on it needs parsing first and a guard against null
             * or non-numeric content.
             */
            private String vote_num;

            public String getIs_no_comment() {
                return is_no_comment;
            }

            public void setIs_no_comment(String is_no_comment) {
                this.is_no_comment = is_no_comment;
            }

            public String getIs_no_love() {
                return is_no_love;
            }

            public void setIs_no_love(String is_no_love) {
                this.is_no_love = is_no_love;
            }

            public void setEvent_id(String event_id){
                this.event_id = event_id;
            }

            public  String getEvent_id(){
                return event_id;
            }

            public void setIsvote(String isvote) {
                this.isvote = isvote;
            }

            public String getIsvote() {
                return isvote;
            }

            public void setVote_num(String vote_num) {
                this.vote_num = vote_num;
            }

            public String getVote_num() {
                return vote_num;
            }
        }

        /**
         * All scalar content fields are Strings, including duration and those ending in _num, so
         * sorting or summing them requires parsing; as text, "10" sorts before "9" even though 10
         * is the larger number, and a missing value stays null rather than becoming zero or empty.
         */
        private String alias;
        private String barrage_num;
        private String barrageurl;
        private String comment_num;
        private String createtm;
        private String duration;
        private String feelings_num;
        private String id;
        private String is_love;
        private String is_script;
        private String love_num;
        private String m_alias;
        private String m_is_follow;
        private String m_spic;
        private String m_uid;
        private String m_vid;
        private String pic;
        private String play_num;
        /**
         * One nested object holding both role records; it is null until setRoleinfo is called, so
         * getRoleinfo().getRoleA() needs a null check on getRoleinfo() first.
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
        /**
         * setLabels stores the caller's list itself and getLabels hands back that same list, so
         * changes made through either side show in the bean. Callers must tell a null list from an
         * empty one. The list implementation passed in must itself be serializable, or writing the
         * bean out fails with NotSerializableException.
         */
        private List<LabelsEntity> labels;
        private Event event;

        /**
         * The accessors below are plain field reads and writes with no copying, trimming or
         * checks, so whatever a setter receives, null included, the matching getter returns
         * unchanged.
         */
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

        public RoleinfoEntity getRoleinfo() {
            return roleinfo;
        }

        public void setRoleinfo(RoleinfoEntity roleinfo) {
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

        public List<LabelsEntity> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsEntity> labels) {
            this.labels = labels;
        }

        /**
         * Returns the same Event instance on every call, so calling its setters changes this
         * content's event directly.
         */
        public Event getEvent() {
            return event;
        }

        public void setEvent(Event event) {
            this.event = event;
        }

        /**
         * Pairs two role records in separate fields that do not depend on each other, so either
         * may be null while the other is set.
         */
        public static class RoleinfoEntity  implements Serializable{

            private RoleAEntity roleA;
            private RoleBEntity roleB;

            public RoleAEntity getRoleA() {
                return roleA;
            }

            public void setRoleA(RoleAEntity roleA) {
                this.roleA = roleA;
            }

            public RoleBEntity getRoleB() {
                return roleB;
            }

            public void setRoleB(RoleBEntity roleB) {
                this.roleB = roleB;
            }

            /**
             * RoleAEntity and RoleBEntity declare the same nine String fields but are distinct
             * types, so a value of one cannot be assigned to the other's field, and code handling
             * both roles has to read each through its own getters.
             */
            public static class RoleAEntity implements Serializable{

                /**
                 * Every role field is a String with no conversion, so values such as bgmvol or
                 * coopnum must be parsed before any arithmetic, and an unset field reads as null.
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

                public void setAac(String aac) {
                    this.aac = aac;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public String getBgmvol() {
                    return bgmvol;
                }

                public void setBgmvol(String bgmvol) {
                    this.bgmvol = bgmvol;
                }

                public String getCoopnum() {
                    return coopnum;
                }

                public void setCoopnum(String coopnum) {
                    this.coopnum = coopnum;
                }

                public String getIs_follow() {
                    return is_follow;
                }

                public void setIs_follow(String is_follow) {
                    this.is_follow = is_follow;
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

                public String getSpic() {
                    return spic;
                }

                public void setSpic(String spic) {
                    this.spic = spic;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * Matches RoleAEntity field for field, but only by declaration: a field added to one
             * class does not appear in the other unless it is added there as well.
             */
            public static class RoleBEntity implements Serializable{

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

                public void setAac(String aac) {
                    this.aac = aac;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public String getBgmvol() {
                    return bgmvol;
                }

                public void setBgmvol(String bgmvol) {
                    this.bgmvol = bgmvol;
                }

                public String getCoopnum() {
                    return coopnum;
                }

                public void setCoopnum(String coopnum) {
                    this.coopnum = coopnum;
                }

                public String getIs_follow() {
                    return is_follow;
                }

                public void setIs_follow(String is_follow) {
                    this.is_follow = is_follow;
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

                public String getSpic() {
                    return spic;
                }

                public void setSpic(String spic) {
                    this.spic = spic;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }

        /**
         * One entry of the labels list, with its own id and type, which are separate from the
         * content's fields of the same names.
         */
        public static class LabelsEntity implements Serializable{

            /**
             * Each field is stored and returned as given, and nothing keeps ids unique across the
             * list, so duplicate entries are kept as they come.
             */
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
    }
}
