/*
 * Wraps a user profile response: flag and key sit on the outer object and the profile fields sit
 * in the nested ContentEntity under content. Every field is a String, including counts such as
 * fansnum and follownum, and the accessors store and return values unchanged with no parsing or
 * checks. Both classes implement Serializable, so an instance can be written with Java
 * serialization as one object graph.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape; adding or removing
 * fields makes previously serialized instances fail to deserialize with InvalidClassException.
 */
public class BeanUserInfo implements Serializable{

    /**
     * Null until setContent is called, so callers must check it before reading profile fields.
     */
    private ContentEntity content;
    private String flag;
    private String key;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Must stay Serializable because the outer class holds it in a field, and Java serialization
     * throws NotSerializableException on a non-null field whose type is not serializable; being
     * static, it can also be created without an outer instance.
     */
    public static class ContentEntity implements Serializable{
        private String alias;
        private String birtady;
        /**
         * love_num, fansnum and follownum are Strings; a caller needing arithmetic must parse
         * them, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String love_num;
        private String fansnum;
        private String follownum;
        private String hpic;
        private String introduce;
        private String sex;
        private String spic;
        private String uid;
        private String verify;
        private String status; //关注的状态。
        private String operate_status; //关注或取消关注的操作

        public String getLove_num() {
            return love_num;
        }

        public void setLove_num(String love_num) {
            this.love_num = love_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOperate_status() {
            return operate_status;
        }

        public void setOperate_status(String operate_status) {
            this.operate_status = operate_status;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getBirtady() {
            return birtady;
        }

        public void setBirtady(String birtady) {
            this.birtady = birtady;
        }

        public String getFansnum() {
            return fansnum;
        }

        public void setFansnum(String fansnum) {
            this.fansnum = fansnum;
        }

        public String getFollownum() {
            return follownum;
        }

        public void setFollownum(String follownum) {
            this.follownum = follownum;
        }

        public String getHpic() {
            return hpic;
        }

        public void setHpic(String hpic) {
            this.hpic = hpic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        /**
         * Prints all thirteen fields, with love_num, status and operate_status last rather than in
         * declaration order; a null field prints as alias='null', which reads the same as the
         * literal text null.
         */
        @Override
        public String toString() {
            return "ContentEntity{" +
                    "alias='" + alias + '\'' +
                    ", birtady='" + birtady + '\'' +
                    ", fansnum='" + fansnum + '\'' +
                    ", follownum='" + follownum + '\'' +
                    ", hpic='" + hpic + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", sex='" + sex + '\'' +
                    ", spic='" + spic + '\'' +
                    ", uid='" + uid + '\'' +
                    ", verify='" + verify + '\'' +
                    ", love_num='" + love_num + '\'' +
                    ", status='" + status + '\'' +
                    ", operate_status='" + operate_status + '\'' +
                    '}';
        }
    }
}
