package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 合成案播放器详情信息
 */
public class MixPlayerDetailsBean {

    /**
     * Private, with accessors that only store or return it; the bean never interprets the value.
     */
    private String flag;
    /**
     * Starts as an empty Content, so getContent on a new bean is non-null; setContent accepts
     * null, and getContent then returns null.
     */
    private Content content = new Content();

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Static nested class, so it holds no reference to an outer bean and can be created alone.
     */
    public static class Content {

        /**
         * Each field is written only by its setter; nothing here derives one field from another or
         * validates a value.
         */
        private String id;
        private String is_script;
        private String uid;
        private String srtid;
        private String title;
        private String pic;
        private String describes;
        private String type;
        private String scopeurl;
        private String material_video_id;
        private String use_num;
        private String duration;
        private String createtm;
        private String alias;
        private String spic;
        private String verify;
        private String material_uid;
        private String material_title;
        private String material_alias;
        private String todorolename;
        private String todorolesex;
        private String donerolename;
        private String donerolesex;
        private String coopopusid;
        private String coop_num;
        private String cooptype;
        private String coopstatus;
        private String endtm;
        private String enduserpic;
        private String effective;
        private String coop_opus_num;//合成案下的合成作品数量
        /**
         * Like coop_num and use_num, a count kept as text; parse it before arithmetic
         * (Integer.parseInt("3") gives 3) and guard against null.
         */
        private String share_num;

        /**
         * Null until setLabels runs, so callers that iterate it must check for null first.
         */
        private List<LableInfo> labels;
        /**
         * Its accessors are getRole and setRole, not getDoRole, so code going through accessors
         * reaches this field under the name role, while field-based access sees doRole.
         */
        private RoleInfo doRole;
        /**
         * Same RoleInfo type as doRole; unlike doRole, its accessors follow the field name.
         */
        private RoleInfo todoRole;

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

        public String getMaterial_video_id() {
            return material_video_id;
        }

        public void setMaterial_video_id(String material_video_id) {
            this.material_video_id = material_video_id;
        }

        /**
         * cooptype and coopstatus are plain text; the bean attaches no meaning to any particular
         * value.
         */
        public String getCooptype() {
            return cooptype;
        }

        public void setCooptype(String cooptype) {
            this.cooptype = cooptype;
        }

        public String getCoopstatus() {
            return coopstatus;
        }

        public void setCoopstatus(String coopstatus) {
            this.coopstatus = coopstatus;
        }

        /**
         * Returned exactly as stored; no date or time parsing happens here.
         */
        public String getEndtm() {
            return endtm;
        }

        public void setEndtm(String endtm) {
            this.endtm = endtm;
        }

        public String getEnduserpic() {
            return enduserpic;
        }

        public void setEnduserpic(String enduserpic) {
            this.enduserpic = enduserpic;
        }

        public String getCoopopusid() {
            return coopopusid;
        }

        public void setCoopopusid(String coopopusid) {
            this.coopopusid = coopopusid;
        }

        public String getMaterial_uid() {
            return material_uid;
        }

        public void setMaterial_uid(String material_uid) {
            this.material_uid = material_uid;
        }

        public String getMaterial_alias() {
            return material_alias;
        }

        public void setMaterial_alias(String material_alias) {
            this.material_alias = material_alias;
        }

        public String getEffective() {
            return effective;
        }

        public void setEffective(String effective) {
            this.effective = effective;
        }

        /**
         * Returns doRole, which is null unless setRole has stored one.
         */
        public RoleInfo getRole() {
            return doRole;
        }

        public void setRole(RoleInfo doRole) {
            this.doRole = doRole;
        }

        /**
         * Null unless setTodoRole has stored one.
         */
        public RoleInfo getTodoRole() {
            return todoRole;
        }

        public void setTodoRole(RoleInfo todoRole) {
            this.todoRole = todoRole;
        }

        public String getTodorolename() {
            return todorolename;
        }

        public void setTodorolename(String todorolename) {
            this.todorolename = todorolename;
        }

        public String getTodorolesex() {
            return todorolesex;
        }

        public void setTodorolesex(String todorolesex) {
            this.todorolesex = todorolesex;
        }

        public String getDonerolename() {
            return donerolename;
        }

        public void setDonerolename(String donerolename) {
            this.donerolename = donerolename;
        }

        public String getDonerolesex() {
            return donerolesex;
        }

        public void setDonerolesex(String donerolesex) {
            this.donerolesex = donerolesex;
        }

        /**
         * The value is text, so the caller must parse it to get a number.
         */
        public String getUse_num() {
            return use_num;
        }

        public void setUse_num(String use_num) {
            this.use_num = use_num;
        }

        public String getCoop_num() {
            return coop_num;
        }

        public void setCoop_num(String coop_num) {
            this.coop_num = coop_num;
        }

        public String getMaterial_title() {
            return material_title;
        }

        public void setMaterial_title(String material_title) {
            this.material_title = material_title;
        }

        public String getCoop_opus_num() {
            return coop_opus_num;
        }

        public void setCoop_opus_num(String coop_opus_num) {
            this.coop_opus_num = coop_opus_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public String getSrtid() {
            return srtid;
        }

        public void setSrtid(String srtid) {
            this.srtid = srtid;
        }

        /**
         * Returns the stored list reference, so a caller's changes to it are visible through this
         * bean.
         */
        public List<LableInfo> getLabels() {
            return labels;
        }

        /**
         * Keeps the given reference without copying it; null is accepted.
         */
        public void setLabels(List<LableInfo> labels) {
            this.labels = labels;
        }
    }

    /**
     * Label entry with id, type and name strings, used as the element type of Content.labels.
     */
    public static class LableInfo {

        private String id;
        private String type;
        private String name;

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

    public static class RoleInfo {

        private String role;
        private String uid;
        private String alias;
        private String verify;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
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

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }
    }
}
