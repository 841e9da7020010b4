/*
 * Holds one draft entry with its video, cover, cooperator, material and recording data, as private
 * fields behind getters and setters. Every field except time is a String, so unset fields read as
 * null while time reads as 0. The role_a fields describe the role the user recorded, the role_b
 * fields the other role, and the mix_wait fields the role waiting in the mix, which the field
 * comments say is the user's own role in a single recording. No method checks or links fields, so
 * callers must keep these groups consistent themselves.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 类描述：草稿箱数据库表
 */

public class DraftDatebaseBean implements Serializable {

    //草稿箱视频封面地址
    private String pic;
    //草稿箱视频名字
    private String title;
    //草稿箱视频地址
    private String video_path;
    //草稿箱视频时间（*100）
    private int time;
    //草稿箱视频合作人id
    private String coopid;
    //草稿箱视频合作人素材id
    private String srtid;
    //草稿箱视频合作人素材url地址
    private String srturl;
    //是否为配音解说0否1是
    private String type;
    //草稿箱描述
    private String describes;
    //草稿箱标签
    private String labels;
    //草稿箱选取的第三方素材id
    private String material_id;
    //草稿箱选取的第三放素材（没有为‘0’）
    private String material_from;
    /**
     * mixtype is a String with no default; nothing in this class limits its values.
     */
    private String mixtype;
    //合成音频地址
    private String mix_aac_path;
    //用户录制的当前角色aac语音地址
    private String role_a_aac_path;
    //用户录制的当前角色名字
    private String role_a_name;
    //用户录制的当前角色sex
    private String role_a_sex;
    //用户录制的当前角色作者uid
    private String role_a_uid;
    //其他的一个角色aac地址，单人录制没有是null
    private String role_b_aac_path;
    //未录制的对方角色名字，单人没有为null
    private String role_b_name;
    //未录制的对方角色sex，单人没有为null
    private String role_b_sex;
    //未录制的对方角色作者uid，单人没有为null
    private String role_b_uid;
    //对方的名字，单人录制自己的名字
    private String mix_wait_role_name;
    //对方的sex，单人是自己的sex
    private String mix_wait_role_sex;

    public String getCoopid() {
        return coopid;
    }

    public String getDescribes() {
        return describes;
    }

    /**
     * labels is one String, not a list; any splitting into separate labels is left to callers.
     */
    public String getLabels() {
        return labels;
    }

    /**
     * Per the field comment this is the text '0' when no material was picked, not null or empty,
     * so a check must compare with "0".
     */
    public String getMaterial_from() {
        return material_from;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getMix_aac_path() {
        return mix_aac_path;
    }

    /**
     * Unlike the role_b getters, this is meant to hold a value in single recordings too: the
     * user's own role name, per the field comment.
     */
    public String getMix_wait_role_name() {
        return mix_wait_role_name;
    }

    public String getMix_wait_role_sex() {
        return mix_wait_role_sex;
    }

    public String getMixtype() {
        return mixtype;
    }

    public String getPic() {
        return pic;
    }

    public String getRole_a_aac_path() {
        return role_a_aac_path;
    }

    public String getRole_a_name() {
        return role_a_name;
    }

    public String getRole_a_sex() {
        return role_a_sex;
    }

    public String getRole_a_uid() {
        return role_a_uid;
    }

    /**
     * Per the field comment this is null for a single-person draft, so callers that play or mix
     * both roles should check it first.
     */
    public String getRole_b_aac_path() {
        return role_b_aac_path;
    }

    public String getRole_b_name() {
        return role_b_name;
    }

    public String getRole_b_sex() {
        return role_b_sex;
    }

    public String getRole_b_uid() {
        return role_b_uid;
    }

    public String getSrtid() {
        return srtid;
    }

    public String getSrturl() {
        return srturl;
    }

    /**
     * Returns the stored scaled value; following the field comment, a stored 1234 stands for
     * 12.34, and dividing by 100.0 keeps the fraction while integer division by 100 gives 12.
     */
    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setCoopid(String coopid) {
        this.coopid = coopid;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setMaterial_from(String material_from) {
        this.material_from = material_from;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setMix_aac_path(String mix_aac_path) {
        this.mix_aac_path = mix_aac_path;
    }

    public void setMix_wait_role_name(String mix_wait_role_name) {
        this.mix_wait_role_name = mix_wait_role_name;
    }

    public void setMix_wait_role_sex(String mix_wait_role_sex) {
        this.mix_wait_role_sex = mix_wait_role_sex;
    }

    public void setMixtype(String mixtype) {
        this.mixtype = mixtype;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRole_a_aac_path(String role_a_aac_path) {
        this.role_a_aac_path = role_a_aac_path;
    }

    public void setRole_a_name(String role_a_name) {
        this.role_a_name = role_a_name;
    }

    public void setRole_a_sex(String role_a_sex) {
        this.role_a_sex = role_a_sex;
    }

    public void setRole_a_uid(String role_a_uid) {
        this.role_a_uid = role_a_uid;
    }

    public void setRole_b_aac_path(String role_b_aac_path) {
        this.role_b_aac_path = role_b_aac_path;
    }

    public void setRole_b_name(String role_b_name) {
        this.role_b_name = role_b_name;
    }

    public void setRole_b_sex(String role_b_sex) {
        this.role_b_sex = role_b_sex;
    }

    public void setRole_b_uid(String role_b_uid) {
        this.role_b_uid = role_b_uid;
    }

    public void setSrtid(String srtid) {
        this.srtid = srtid;
    }

    public void setSrturl(String srturl) {
        this.srturl = srturl;
    }

    /**
     * Stores the value as given, so a caller must scale it by 100 first; the int range caps the
     * scaled value at 2147483647.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
