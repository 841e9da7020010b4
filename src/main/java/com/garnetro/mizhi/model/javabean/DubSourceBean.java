/*
 * Holds the data for one dub item: subtitle, media and music addresses, roles and their sexes,
 * cover data, ids and two selectors, type and from. Most accessors only store and return, except
 * the roles pair: setRoles appends a "全部角色" entry to a two-role list, and getRoles drops the third
 * entry when from equals FROM_DUB. Because getRoles reads from, its result depends on setFrom
 * being called before getRoles, and the trimming changes the stored list itself.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * FROM_* values belong in from and SINGLE through ONLY_ONE in type; FROM_DUB and SINGLE are both
 * 1, so compare each field only with its own group. Both int fields default to 0, which equals
 * FROM_NORMAL but matches no type value.
 */
public class DubSourceBean implements Serializable {
    /**
     *  从普通列表
     */
    public static final int FROM_NORMAL = 0;
    /**
     * 从配音广场
     */
    public static final int FROM_DUB = 1;
    /**
     * 类型--单人配音
     */
    public static final int SINGLE = 1;
    /**
     * 类型--双人配音
     */
    public static final int DOUBLE = 2;
    /**
     * 类型--等待配音
     */
    public static final int WAIT = 3;
    /**
     * 类型--只需一人配音
     */
    public static final int SINGLE_ONE = 4;
    /**
     * 类型--只需一人
     */
    public static final int ONLY_ONE = 5;
    /**
     * 台词
     */
    private String srt;
    /**
     * 媒体
     */
    private String media;
    /**
     * 背景音乐
     */
    private String music;
    /**
     * 角色
     */
    private List<String> roles;
    /**
     * 等待配音
     */
    private String wait;
    /**
     * 角色的性别
     */
    private List<String> sexs;
    /**
     * 性别
     */
    private int sex;
    /**
     * 封面标题
     */
    private String title;
    /**
     * 封面图片
     */
    private String pic;
    /**
     * 封面描述
     */
    private String descrition;
    /**
     * 类型--单人配音--双人配音/等待配音
     */
    private int type;
    /**
     * 从哪里进来的
     */
    private int from;
    /**
     * 视频id
     */
    private String sourceId;
    /**
     * 配音素材
     */
    private String dubId;
    private String cooptype;
    /**
     * 视频来源
     */
    private String lable;
    private String origin;
    /**
     * 台词id
     */
    private String srtid;
    private String srtnum;
    /**
     * 音频地址
     */
    private String audioUrl;
    /**
     * 台词前的角色index
     * */
    private String roleindex;
    /**
     * Defaults to 0 like any int field, so an unset value cannot be told apart from index 0.
     */
    private int waitIndex;
    /**
     * Held by reference and printed through its own toString in toString below; null until
     * setRoleinfo is called.
     */
    private RoleBean roleinfo;

    public String getFrom_vid() {
        return from_vid;
    }

    public void setFrom_vid(String from_vid) {
        this.from_vid = from_vid;
    }

    private String from_vid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private String cid;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    private String community_id;


    public RoleBean getRoleinfo() {
        return roleinfo;
    }

    public void setRoleinfo(RoleBean roleinfo) {
        this.roleinfo = roleinfo;
    }

    public int getWaitIndex() {
        return waitIndex;
    }

    public void setWaitIndex(int waitIndex) {
        this.waitIndex = waitIndex;
    }

    public String getRoleindex() {
        return roleindex;
    }

    public void setRoleindex(String roleindex) {
        this.roleindex = roleindex;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSrtid() {
        return srtid;
    }

    public void setSrtid(String srtid) {
        this.srtid = srtid;
    }

    public String getSrtnum() {
        return srtnum;
    }

    public void setSrtnum(String srtnum) {
        this.srtnum = srtnum;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCooptype() {
        return cooptype;
    }

    public void setCooptype(String cooptype) {
        this.cooptype = cooptype;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDubId() {
        return dubId;
    }

    public void setDubId(String dubId) {
        this.dubId = dubId;
    }

    public List<String> getSexs() {
        return sexs;
    }

    public void setSexs(List<String> sexs) {
        this.sexs = sexs;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    /**
     * Mutates the stored list: with from == FROM_DUB and exactly three entries it removes whatever
     * sits at index 2, then returns the same list. Example: after setRoles of [A, B] the list is
     * [A, B, 全部角色]; getRoles with from 0 returns three entries, but with from 1 it returns [A, B]
     * and the field now holds two, so a later switch back to FROM_NORMAL still sees two.
     */
    public List<String> getRoles() {
        // 从配音广场进来时去掉末尾的"全部角色"
        if (roles != null&&from == FROM_DUB&&roles.size() == 3)
            roles.remove(2);
        return roles;
    }

    /**
     * Adds to the caller's list in place, so an unmodifiable or fixed-size list such as one from
     * Arrays.asList throws UnsupportedOperationException; null and lists of any size other than 2
     * are stored unchanged.
     */
    public void setRoles(List<String> roles) {
        if (roles!=null&&roles.size() ==2)
            roles.add("全部角色");

        // Stores the reference, not a copy, so later edits through the caller's list or through
        // getRoles are visible on both sides.
        this.roles = roles;
    }

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the roles field directly, so it shows the list without the getRoles trimming and never
     * modifies it; from_vid, cid and community_id are not printed.
     */
    @Override
    public String toString() {
        return "DubSourceBean{" +
                "srt='" + srt + '\'' +
                ", media='" + media + '\'' +
                ", music='" + music + '\'' +
                ", roles=" + roles +
                ", wait='" + wait + '\'' +
                ", sexs=" + sexs +
                ", sex=" + sex +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", descrition='" + descrition + '\'' +
                ", type=" + type +
                ", from=" + from +
                ", sourceId='" + sourceId + '\'' +
                ", dubId='" + dubId + '\'' +
                ", cooptype='" + cooptype + '\'' +
                ", lable='" + lable + '\'' +
                ", origin='" + origin + '\'' +
                ", srtid='" + srtid + '\'' +
                ", srtnum='" + srtnum + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", roleindex='" + roleindex + '\'' +
                ", waitIndex=" + waitIndex +
                ", roleinfo=" + roleinfo +
                '}';
    }
}
