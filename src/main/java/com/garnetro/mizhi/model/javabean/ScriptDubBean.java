/*
 * Holds one script or dubbing job in a single Serializable object: its kind and source as int
 * codes, text such as title, cover and description, the dialog list, role and narration data, a
 * map from time to image URL, and the local paths of downloaded role and bgm files. Every field is
 * read and written through a plain getter and setter with no checks. The list and map getters
 * return the stored object itself, so a caller's changes land in the bean. toString prints the
 * fields on one line.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 脚本和配配音 JavaBean
 */
public class ScriptDubBean implements Serializable {
    /**
     * Codes stored in type. setType accepts any int, so nothing limits type to these values, and a
     * new bean's type is 0, which matches none of them.
     */
    public static final int DUB_SINGLE = 1;//单人
    public static final int DUB_DOUBLE = 2;//双人
    public static final int DUB_WAIT = 3;//接戏
    public static final int DUB_ONE=4;//配旁白
    /**
     * Codes for from. They overlap the DUB_ codes (FROM_DUB and DUB_SINGLE are both 1), so a bare
     * number does not tell which field it belongs to. A new bean has from 0, which equals
     * FROM_NORMAL.
     */
    public static final int FROM_NORMAL = 0;//默认来源，脚本或者其他
    public static final int FROM_DUB = 1;//来源于配音

    //作品类型1：单人；2：双人；3：接戏
    private int type;
    private int from;//是否来源于配音
    /**
     * roles and sexs are separate lists, and nothing keeps them the same length or pairs index i
     * of one with index i of the other.
     */
    private List<String> roles;//要配的旁白声音
    private String wait;//旁白已配好的MaterialVideo
    private List<String> sexs;//旁白性别
    private int waitsex;//旁白的性别
    private String title;//标题
    private String pic;//封面图片
    private String descrition;//描述信息
    private String totalAAC;//完整的配音aac
    private String coopid;//合戏作品的id
    private String material_video_id;//作品引用的素材视频id
    private String cooptype;//合戏参与人数
    private String lable;//标签
    private String origin;//来源
    private List<ScriptDialogBean> dialog;
    private String bgmUrl;//bgm音乐地址
    private String roleindex;//配音角色的下标
    private RoleBean roleinfo;//合戏时，所扮演的角色信息
    /**
     * Stored as a long with no unit fixed in this class; it is 0 until set.
     */
    private long duration;//配音总时长
    /**
     * Starts as an empty HashMap, so getImage_time is non-null on a new bean until
     * setImage_time(null) is called. HashMap keeps no key order, so walking the images in time
     * order means sorting the keys first.
     */
    private Map<Long, String> image_time = new HashMap<>();//图片时间序列key，图片URL，value
    private List<String> imageUrls;

    //下载到的文件路径
    private String local_roleA, local_roleB, local_bgm;
    //独白要用到的旁白文件名
    private String file_roleA, file_roleB;

    public String getFile_roleA() {
        return file_roleA;
    }

    public void setFile_roleA(String file_roleA) {
        this.file_roleA = file_roleA;
    }

    public String getFile_roleB() {
        return file_roleB;
    }

    public void setFile_roleB(String file_roleB) {
        this.file_roleB = file_roleB;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<Long, String> getImage_time() {
        return image_time;
    }

    public void setImage_time(Map<Long, String> image_time) {
        this.image_time = image_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getRoles() {
        return roles;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through the bean.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public List<String> getSexs() {
        return sexs;
    }

    public void setSexs(List<String> sexs) {
        this.sexs = sexs;
    }

    public int getWaitsex() {
        return waitsex;
    }

    public void setWaitsex(int waitsex) {
        this.waitsex = waitsex;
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

    public String getCoopid() {
        return coopid;
    }

    public void setCoopid(String coopid) {
        this.coopid = coopid;
    }

    public String getMaterial_video_id() {
        return material_video_id;
    }

    public void setMaterial_video_id(String material_video_id) {
        this.material_video_id = material_video_id;
    }

    public String getCooptype() {
        return cooptype;
    }

    public void setCooptype(String cooptype) {
        this.cooptype = cooptype;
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

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public String getRoleindex() {
        return roleindex;
    }

    public void setRoleindex(String roleindex) {
        this.roleindex = roleindex;
    }

    public RoleBean getRoleinfo() {
        return roleinfo;
    }

    public void setRoleinfo(RoleBean roleinfo) {
        this.roleinfo = roleinfo;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Returns null until setDialog is called.
     */
    public List<ScriptDialogBean> getDialog() {
        return dialog;
    }

    public void setDialog(List<ScriptDialogBean> dialog) {
        this.dialog = dialog;
    }

    /**
     * local_roleA, local_roleB and local_bgm stay null until a caller sets them; the bean never
     * fills them itself.
     */
    public String getLocal_roleA() {
        return local_roleA;
    }

    public void setLocal_roleA(String local_roleA) {
        this.local_roleA = local_roleA;
    }

    public String getLocal_roleB() {
        return local_roleB;
    }

    public void setLocal_roleB(String local_roleB) {
        this.local_roleB = local_roleB;
    }

    public String getLocal_bgm() {
        return local_bgm;
    }

    public void setLocal_bgm(String local_bgm) {
        this.local_bgm = local_bgm;
    }


    public String getTotalAAC() {
        return totalAAC;
    }

    public void setTotalAAC(String totalAAC) {
        this.totalAAC = totalAAC;
    }

    /**
     * Prints every field except totalAAC. Strings are wrapped in quotes, so a null string shows as
     * 'null'. roleinfo and the dialog entries are printed with their own toString.
     */
    @Override
    public String toString() {
        return "ScriptDubBean{" +
                "type=" + type +
                ", from=" + from +
                ", roles=" + roles +
                ", wait='" + wait + '\'' +
                ", sexs=" + sexs +
                ", waitsex=" + waitsex +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", descrition='" + descrition + '\'' +
                ", coopid='" + coopid + '\'' +
                ", material_video_id='" + material_video_id + '\'' +
                ", cooptype='" + cooptype + '\'' +
                ", lable='" + lable + '\'' +
                ", origin='" + origin + '\'' +
                ", dialog=" + dialog +
                ", bgmUrl='" + bgmUrl + '\'' +
                ", roleindex='" + roleindex + '\'' +
                ", roleinfo=" + roleinfo +
                ", duration=" + duration +
                ", image_time=" + image_time +
                ", imageUrls=" + imageUrls +
                ", local_roleA='" + local_roleA + '\'' +
                ", local_roleB='" + local_roleB + '\'' +
                ", local_bgm='" + local_bgm + '\'' +
                ", file_roleA='" + file_roleA + '\'' +
                ", file_roleB='" + file_roleB + '\'' +
                '}';
    }
}
