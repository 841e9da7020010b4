/*
 * Holds the details of one material as plain data: a top-level flag string and a ContentBean with
 * string fields, a list of role entries, a list of label entries and an untyped list. Each value
 * can be reached as a public field or through a getter and setter that read or write that same
 * field, so a write by either path shows through the other. Nothing is initialized, so content and
 * every list stay null until assigned, and callers must check them before use. The nested classes
 * are static, so each can be created without an enclosing instance.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class MaterialDetailsBean {

    /**
     * Stored as raw text; nothing in this class reads it or compares it with any value.
     */
    public String flag;

    /**
     * Null on a new bean; getContent returns null until setContent or a direct field write
     * supplies one.
     */
    public ContentBean content;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Count-like fields here, such as fansnum, use_num, comment_num, coop_num, share_num and
     * collection_num, are strings. A caller that needs a number must parse them and handle null or
     * non-numeric text: Integer.parseInt("12") gives 12, while a null or empty value throws
     * NumberFormatException.
     */
    public static class ContentBean {
        public String id;
        public String uid;
        public String title;
        public String pic;
        public String describes;
        public String type;
        public String scopeurl;
        public String duration;
        public String createtm;
        public String is_script;
        public String alias;
        public String spic;
        public String verify;
        public String fansnum;
        public String use_num;
        public String rolesexs;
        public String comment_num;
        public String coop_num;
        public String share_num;
        public String collection_num;
        public String audiotype;
        public String srtid;
        public String dialogPicNum;
        public String is_original;
        /**
         * Each AllroleBean pairs a rolename with a rolesex string; the list is null until set.
         */
        public List<AllroleBean> allrole;
        public List<LabelsBean> labels;
        /**
         * Elements have no declared type, so readers get each one as Object and must cast or
         * inspect it.
         */
        public List<?> soundray;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScopeurl() {
            return scopeurl;
        }

        public void setScopeurl(String scopeurl) {
            this.scopeurl = scopeurl;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCreatetm() {
            return createtm;
        }

        public void setCreatetm(String createtm) {
            this.createtm = createtm;
        }

        /**
         * Accessor names keep the underscores of the fields, so a lookup by bean property name
         * uses is_script, not isScript.
         */
        public String getIs_script() {
            return is_script;
        }

        public void setIs_script(String is_script) {
            this.is_script = is_script;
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

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        public String getFansnum() {
            return fansnum;
        }

        public void setFansnum(String fansnum) {
            this.fansnum = fansnum;
        }

        public String getUse_num() {
            return use_num;
        }

        public void setUse_num(String use_num) {
            this.use_num = use_num;
        }

        public String getRolesexs() {
            return rolesexs;
        }

        public void setRolesexs(String rolesexs) {
            this.rolesexs = rolesexs;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getCoop_num() {
            return coop_num;
        }

        public void setCoop_num(String coop_num) {
            this.coop_num = coop_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public String getCollection_num() {
            return collection_num;
        }

        public void setCollection_num(String collection_num) {
            this.collection_num = collection_num;
        }

        public String getAudiotype() {
            return audiotype;
        }

        public void setAudiotype(String audiotype) {
            this.audiotype = audiotype;
        }

        public String getSrtid() {
            return srtid;
        }

        public void setSrtid(String srtid) {
            this.srtid = srtid;
        }

        public String getDialogPicNum() {
            return dialogPicNum;
        }

        public void setDialogPicNum(String dialogPicNum) {
            this.dialogPicNum = dialogPicNum;
        }

        public String getIs_original() {
            return is_original;
        }

        public void setIs_original(String is_original) {
            this.is_original = is_original;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it appear in this bean.
         */
        public List<AllroleBean> getAllrole() {
            return allrole;
        }

        /**
         * Keeps the caller's list reference as given, so the caller's later changes show through
         * getAllrole; null is accepted.
         */
        public void setAllrole(List<AllroleBean> allrole) {
            this.allrole = allrole;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }

        /**
         * Same reference semantics as getAllrole; the element type stays unknown to callers.
         */
        public List<?> getSoundray() {
            return soundray;
        }

        public void setSoundray(List<?> soundray) {
            this.soundray = soundray;
        }

        /**
         * Static, so an entry can be built on its own and then added to allrole.
         */
        public static class AllroleBean {
            public String rolename;
            public String rolesex;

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
        }

        /**
         * Holds id, type and name as strings; the same shape appears as LableInfo in
         * MixPlayerDetailsBean.
         */
        public static class LabelsBean {
            public String id;
            public String type;
            public String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
