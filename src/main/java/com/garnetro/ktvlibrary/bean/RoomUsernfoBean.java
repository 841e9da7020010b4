/*
 * Holds a room user's information: a flag plus a nested ContentEntity of string fields for the
 * user id, picture, alias, follow state, public mic status and time, and private chat state. Every
 * member is a plain getter or setter, with no checks or conversions. Unlike RoomInfoBean, neither
 * class implements Serializable.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * 用户的信息的类型  userinfo
 */
public class RoomUsernfoBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public static class ContentEntity {
        private String uid;
        private String spic;
        private String alias;
        private String isFollow;
        /**
         * publicMic : 0
         * publicMicTime : 9:51
         */

        private String publicMic;
        /**
         * The time stays as text, such as "9:51", and is never parsed into a number or time type
         * here.
         */
        private String publicMicTime;
        /**
         * A String like the other state fields, so callers compare its text rather than a boolean.
         */
        private String isPrivateChat;

        public String getPublicMic() {
            return publicMic;
        }

        public void setPublicMic(String publicMic) {
            this.publicMic = publicMic;
        }

        public String getPublicMicTime() {
            return publicMicTime;
        }

        public void setPublicMicTime(String publicMicTime) {
            this.publicMicTime = publicMicTime;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSpic() {
            return spic;
        }

        public void setSpic(String spic) {
            this.spic = spic;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getIsPrivateChat() {
            return isPrivateChat;
        }

        public void setIsPrivateChat(String isPrivateChat) {
            this.isPrivateChat = isPrivateChat;
        }
    }
}
