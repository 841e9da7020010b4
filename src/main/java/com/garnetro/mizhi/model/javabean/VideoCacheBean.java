/*
 * Holds a cached video's details as a Serializable bean. It keeps ids for the video, material
 * video, subtitle, joint play and source video, and text such as title, description, label and
 * origin. It also holds role and sex strings, the audio, video and subtitle URLs, dub and material
 * types, and a RoleBean. Each field has a plain getter and setter that store and return values
 * unchanged, with no validation or defaults.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 视频缓存类
 */

public class VideoCacheBean implements Serializable {
    /**
     * Serializing this bean also serializes roleBean, so RoleBean must be serializable or writing
     * throws NotSerializableException. A null roleBean is written as null.
     */
    private RoleBean roleBean;  //角色信息

    private String waitrole;    //接戏角色
    /**
     * Reached only through getMaterialVideoId and setMaterialVideoId, so the field name and the
     * property name differ; code that matches by name must use the right one.
     */
    private String videoid2;
    private String pic;
    private String title;
    /**
     * A string; this class does not parse it.
     */
    private String srtnum;
    private String videoid;     //视频id
    private String lable;       //标签
    private String orgin;       //来源

    private String srtid;       //字幕id
    /**
     * sexs and roles are each one String here, not lists as in ScriptDubBean, and this class does
     * not split them.
     */
    private String sexs;
    private String coopid;      //合戏id
    private String cooptype;
    private String alias;       //用户昵称

    private String descri;
    private String roles;
    /**
     * audiourl and audio_url are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String audiourl;
    private String videourl;

    private String srturl;      //字幕地址
    private String dubtype;     //配音类型
    private String audio_url;

    /**
     * Like dubtype, a string with no allowed values defined in this class.
     */
    private String videoType;   //素材类型

    private String roleindex;   //配音角色的下标

    /**
     * Stored as given. Unlike UploadOpusBean.getForm_vid, a missing value returns null rather than
     * "0".
     */
    private String fromvid;     //来源视频id

    public String getFromvid() {
        return fromvid;
    }

    public void setFromvid(String fromvid) {
        this.fromvid = fromvid;
    }

    public String getRoleindex() {
        return roleindex;
    }

    public void setRoleindex(String roleindex) {
        this.roleindex = roleindex;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public String getSrtnum() {
        return srtnum;
    }

    public void setSrtnum(String srtnum) {
        this.srtnum = srtnum;
    }

    public String getSrtid() {
        return srtid;
    }

    public void setSrtid(String srtid) {
        this.srtid = srtid;
    }

    /**
     * The accessor keeps the field's spelling, so the property name is orgin.
     */
    public String getOrgin() {
        return orgin;
    }

    public void setOrgin(String orgin) {
        this.orgin = orgin;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getMaterialVideoId() {
        return videoid2;
    }

    public void setMaterialVideoId(String videoid2) {
        this.videoid2 = videoid2;
    }

    public String getCoopid() {
        return coopid;
    }

    public void setCoopid(String coopid) {
        this.coopid = coopid;
    }

    public String getCooptype() {
        return cooptype;
    }

    public void setCooptype(String cooptype) {
        this.cooptype = cooptype;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getSexs() {
        return sexs;
    }

    public void setSexs(String sexs) {
        this.sexs = sexs;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getSrturl() {
        return srturl;
    }

    public void setSrturl(String srturl) {
        this.srturl = srturl;
    }

    public String getDubtype() {
        return dubtype;
    }

    public void setDubtype(String dubtype) {
        this.dubtype = dubtype;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getWaitrole() {
        return waitrole;
    }

    public void setWaitrole(String waitrole) {
        this.waitrole = waitrole;
    }
}
