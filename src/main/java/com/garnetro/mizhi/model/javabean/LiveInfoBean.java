/*
 * Holds the state of one live session as private String fields plus a boolean follow flag. Each
 * field has a getter and a setter, and toString prints most of them on one line. None of the
 * values is parsed or checked, and the class is not Serializable.
 */
package com.garnetro.mizhi.model.javabean;

public class LiveInfoBean {

    private String pic;
    private String url;
    private String secFlvTitle;
    private String flvTitle;
    private String onlinenum;
    private String alias;
    private String lovenum;
    private String title;
    private String spic;
    /**
     * Primitive boolean, so it reads false until setIsfollow(true) is called; unlike the String
     * fields it can never be null.
     */
    private boolean isfollow;
    private String uid;
    private String fansnum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlvTitle() {
        return flvTitle;
    }

    public void setFlvTitle(String flvTitle) {
        this.flvTitle = flvTitle;
    }

    public String getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(String onlinenum) {
        this.onlinenum = onlinenum;
    }

    public String getLovenum() {
        return lovenum;
    }

    public void setLovenum(String lovenum) {
        this.lovenum = lovenum;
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

    /**
     * Named isfollow() rather than getIsfollow(), and it simply returns the stored boolean.
     */
    public boolean isfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getSecFlvTitle() {
        return secFlvTitle;
    }

    public void setSecFlvTitle(String secFlvTitle) {
        this.secFlvTitle = secFlvTitle;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return "";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a one-line text of the fields: strings are wrapped in single quotes and isfollow is
     * printed bare. So title "Night" with isfollow false gives "LiveInfoBean{title='Night', ...,
     * isfollow=false, ...}", and a null string prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "LiveInfoBean{" +
                "title='" + title + '\'' +
                ", flvTitle='" + flvTitle + '\'' +
                ", secFlvTitle='" + secFlvTitle + '\'' +
                ", onlinenum='" + onlinenum + '\'' +
                ", lovenum='" + lovenum + '\'' +
                ", pic='" + pic + '\'' +
                ", uid='" + uid + '\'' +
                ", alias='" + alias + '\'' +
                ", spic='" + spic + '\'' +
                ", isfollow=" + isfollow +
                ", fansnum='" + fansnum + '\'' +
                '}';
    }
}
