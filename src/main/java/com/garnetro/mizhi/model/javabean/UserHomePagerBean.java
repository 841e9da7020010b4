/*
 * Holds another user's page header: uid, alias, two picture links (spic, hpic), intro, verify
 * mark, follow state and counts for fans, follows, works, materials, co-op, likes and sends. All
 * fields are Strings read through getters with no setters, so a screen that changes follow state
 * or counts after loading must keep its own copy.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * Another user's page header: profile, counts and whether I follow the user.
 */
public class UserHomePagerBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String uid;
        private String alias;
        private String spic;
        private String hpic;
        private String introduce;
        private String verify;
        private String isFollow;
        /**
         * Counts are text; parse them before any arithmetic such as adding one after a follow.
         */
        private String fansnum;
        private String follownum;
        private String opusnum;
        private String materialnum;
        private String coopnum;
        private String love_num;
        private String sendnum;

        public String getUid() {
            return uid;
        }

        public String getAlias() {
            return alias;
        }

        public String getSpic() {
            return spic;
        }

        public String getHpic() {
            return hpic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getVerify() {
            return verify;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public String getFansnum() {
            return fansnum;
        }

        public String getFollownum() {
            return follownum;
        }

        public String getOpusnum() {
            return opusnum;
        }

        public String getMaterialnum() {
            return materialnum;
        }

        public String getCoopnum() {
            return coopnum;
        }

        public String getLove_num() {
            return love_num;
        }

        public String getSendnum() {
            return sendnum;
        }
    }
}
