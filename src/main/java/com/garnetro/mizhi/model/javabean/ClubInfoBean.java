/*
 * Holds one club's details as answered by the server. The outer bean and its content are both
 * Serializable, because serializing the bean also carries the content. Every field is a string,
 * counts and flags included, and all of them are read-only except the fan count.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 社团详情 (ConversationPresenterImpl)，作为 club_bean 传给编辑页，所以可序列化。
 */
public class ClubInfoBean implements Serializable {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String id;
        private String name;
        private String cover;
        private String banner;
        private String intro;
        /**
         * The fan count is kept as text, so parse it before doing arithmetic; Integer.parseInt
         * throws on an empty or null value.
         */
        private String fans;
        private String follow_status;
        private String is_owner;
        private String is_member;
        private String join;
        private String event_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getBanner() {
            return banner;
        }

        public String getIntro() {
            return intro;
        }

        public String getFans() {
            return fans;
        }

        /**
         * The only setter, so a caller can change the fan count in place without fetching the
         * details again.
         */
        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public String getIs_owner() {
            return is_owner;
        }

        public String getIs_member() {
            return is_member;
        }

        public String getJoin() {
            return join;
        }

        public String getEvent_id() {
            return event_id;
        }
    }
}
