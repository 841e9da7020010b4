/*
 * Collects everything about one work: type, source, intro, the joint-play settings, material
 * source and label, cover, ids, video and audio URLs, size, scope, subtitle info, role data and
 * dialogs. Some values carry built-in defaults: the mix fields start as "-1" and mixId starts as
 * "0". Four id getters return "0" whenever the stored value is null or empty. getMaterialFrom goes
 * further and writes its default into the field on first read. Role and dialog data are each held
 * twice, as an object and as a String, and the class does not keep the two forms in step.
 */
package com.garnetro.mizhi.model.javabean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 存放作品信息的JavaBean
 */

public class UploadOpusBean implements Serializable {



    //作品类型
    private String worksType;
    //作品来源
    private String worksFrom;
    //作品简介
    private String worksIntro;
    //接戏状态
    private String mixType="-1";
    //接戏的角色名称
    private String mixWaitRoleName="-1";
    //接戏角色的性别
    private String mixWaitSex="-1";
    //接戏的旁白
    private String mixWaitAAC="-1";
    //想要与他人合戏的作品id
    private String mixId="0";
    //作品的素材来源
    private String materialFrom="";
    //作品的素材标签
    private String materialLable="";
    //作品封面地址
    private String pic;
    //作品id
    private String worksId;
    //作品标题名称
    private String worksName;
    private String videoPathName;
    private String videoUrl;
    private String aacUrl;

    /**
     * duration, fsize and scope are Strings with the same names as UpLoadBackBean's getters, so
     * those values fit here without conversion.
     */
    private String duration;
    private String fsize;
    private String scope;

    private String srtUrl;
    private String srtId;
    private String time;

    /**
     * Serializing this bean needs RoleBean, and each ScriptDialogBean in dialogBeanList, to be
     * serializable too; otherwise writing throws NotSerializableException.
     */
    private RoleBean roleBean;

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    private String mcid;//素材的mcid


    /**
     * Falls back to "0" for null or empty without touching the field. For example, after
     * setCommunity_id("") the getter gives "0" but the field still holds "".
     */
    public String getCommunity_id() {
        return TextUtils.isEmpty(community_id)?"0":community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    //社区id默认为0
    private String community_id;

    /**
     * Same "0" fallback for event_id.
     */
    public String getEvent_id() {
        return TextUtils.isEmpty(event_id)?"0":event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    // 主题活动id默认为0
    private String event_id;

    /**
     * Same "0" fallback for form_vid.
     */
    public String getForm_vid() {
        return TextUtils.isEmpty(form_vid)?"0":form_vid;
    }

    public void setForm_vid(String form_vid) {
        this.form_vid = form_vid;
    }

    //来源视频id,默认为0
    private String form_vid;
    //接戏状态id，默认值为0
    private String coop_role;

    /**
     * Same "0" fallback for coop_role. Its field has no initializer, so a new bean reads "0".
     */
    public String getCoop_role() {
        return TextUtils.isEmpty(coop_role)?"0":coop_role;
    }

    public void setCoop_role(String coop_role) {
        this.coop_role = coop_role;
    }

    /**
     * Together with isScript() and setScript(boolean), this makes a bean property named script; it
     * is false on a new bean.
     */
    private boolean isScript;
    public boolean isScript() {
        return isScript;
    }

    public void setScript(boolean isScript) {
        this.isScript = isScript;
    }

    /**
     * Stored by reference; null until set.
     */
    private List<ScriptDialogBean> dialogBeanList;
    public List<ScriptDialogBean> getDialogBeanList() {
        return dialogBeanList;
    }
    public void setDialogBeanList(List<ScriptDialogBean> dialogBeanList) {
        this.dialogBeanList = dialogBeanList;
    }

    /**
     * A String form of dialog data, kept apart from dialogBeanList; setting either one leaves the
     * other as it was.
     */
    private String scrptDialogBean;

    public String getScrptDialogBean() {
        return scrptDialogBean;
    }

    public void setScrptDialogBean(String scrptDialogBean) {
        this.scrptDialogBean = scrptDialogBean;
    }

    /**
     * A String form of role data beside roleBean; the two are set independently.
     */
    private String roleinfo;

    public String getRoleinfo() {
        return roleinfo;
    }

    public void setRoleinfo(String roleinfo) {
        this.roleinfo = roleinfo;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSrtId() {
        return srtId;
    }

    public void setSrtId(String srtId) {
        this.srtId = srtId;
    }

    public String getSrtUrl() {
        return srtUrl;
    }

    public void setSrtUrl(String srtUrl) {
        this.srtUrl = srtUrl;
    }


    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAacUrl() {
        return aacUrl;
    }

    public void setAacUrl(String aacUrl) {
        this.aacUrl = aacUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Stores its default when read. If materialFrom is "" or null, the first call sets the field
     * to "安卓手机" and returns it, so later reads skip the check until setMaterialFrom empties it
     * again.
     */
    public String getMaterialFrom() {
        if (TextUtils.isEmpty(materialFrom)) {
            materialFrom = "安卓手机";
        }
        return materialFrom;
    }

    public void setMaterialFrom(String materialFrom) {
        this.materialFrom = materialFrom;
    }

    /**
     * Starts as "" and has no default on read, unlike getMaterialFrom.
     */
    public String getMaterialLable() {
        return materialLable;
    }

    public void setMaterialLable(String materialLable) {
        this.materialLable = materialLable;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideoPathName() {
        return videoPathName;
    }

    public void setVideoPathName(String videoPathName) {
        this.videoPathName = videoPathName;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    /**
     * Unlike the four "0"-fallback getters, this returns whatever was set, so setMixId(null) makes
     * it return null. The "0" comes only from the field initializer.
     */
    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

    public String getWorksType() {
        return worksType;
    }

    public void setWorksType(String worksType) {
        this.worksType = worksType;
    }

    public String getWorksFrom() {
        return worksFrom;
    }

    public void setWorksFrom(String worksFrom) {
        this.worksFrom = worksFrom;
    }

    public String getWorksIntro() {
        return worksIntro;
    }

    public void setWorksIntro(String worksIntro) {
        this.worksIntro = worksIntro;
    }

    /**
     * mixWaitRoleName, mixWaitSex and mixWaitAAC start as "-1" from their initializers and return
     * it until set. Their setters store any value, null included.
     */
    public String getMixWaitRoleName() {
        return mixWaitRoleName;
    }

    public void setMixWaitRoleName(String mixWaitRoleName) {
        this.mixWaitRoleName = mixWaitRoleName;
    }

    public String getMixWaitSex() {
        return mixWaitSex;
    }

    public void setMixWaitSex(String mixWaitSex) {
        this.mixWaitSex = mixWaitSex;
    }

    public String getMixWaitAAC() {
        return mixWaitAAC;
    }

    public void setMixWaitAAC(String mixWaitAAC) {
        this.mixWaitAAC = mixWaitAAC;
    }

    /**
     * Starts as "-1"; setMixType stores any value unchecked.
     */
    public String getMixType() {
        return mixType;
    }

    public void setMixType(String mixType) {
        this.mixType = mixType;
    }
}
