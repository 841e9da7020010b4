/*
 * Holds a room's header information: a flag plus a nested ContentBean of string fields for the
 * room id, alias, picture, name, chat room, channel id, stream, background images, follow state,
 * previous room ids and coopuid. Both classes implement Serializable, so the whole object, nested
 * content included, can be written with Java serialization. Apart from setData, toString and the
 * topicbg2 accessors, the members are plain getters and setters.
 */
package com.garnetro.ktvlibrary.bean;

import java.io.Serializable;

/**
 * 房间头部信息的 Bean 对象
 */

public class RoomInfoBean implements Serializable {

    private String flag;

    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        /**
         * Every field is a String and stays null until set, including values such as isFollow that
         * read like flags.
         */
        private String rid, alias, spic, name, chatroom, channelid, stream, topicbg;
        private String isFollow, lastRid, lastChatRid,topicbg2,coopuid;

        public String getCoopuid() {
            return coopuid;
        }

        public void setCoopuid(String coopuid) {
            this.coopuid = coopuid;
        }

        /**
         * These accessors use the name ChannelTopicbg but read and write the field topicbg2.
         * Anything that maps by field name sees "topicbg2".
         */
        public String getChannelTopicbg() {
            return topicbg2;
        }

        public void setChannelTopicbg(String topicbg2) {
            this.topicbg2 = topicbg2;
        }

        public String getLastChatRid() {
            return lastChatRid;
        }

        public void setLastChatRid(String lastChatRid) {
            this.lastChatRid = lastChatRid;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChatroom() {
            return chatroom;
        }

        public void setChatroom(String chatroom) {
            this.chatroom = chatroom;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getTopicbg() {
            return topicbg;
        }

        public void setTopicbg(String topicbg) {
            this.topicbg = topicbg;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getLastRid() {
            return lastRid;
        }

        public void setLastRid(String lastRid) {
            this.lastRid = lastRid;
        }

        /**
         * Copies eleven fields from bean into this instance, sharing the same String references.
         * topicbg2 and coopuid are not copied and keep their current values. Passing null throws
         * NullPointerException on the first field read.
         */
        public void setData(ContentBean bean) {
            this.rid = bean.rid;
            this.alias = bean.alias;
            this.spic = bean.spic;
            this.name = bean.name;
            this.chatroom = bean.chatroom;
            this.channelid = bean.channelid;
            this.stream = bean.stream;
            this.topicbg = bean.topicbg;
            this.isFollow = bean.isFollow;
            this.lastRid = bean.lastRid;
            this.lastChatRid = bean.lastChatRid;
        }

        @Override
        public String toString() {
            // Lists the same eleven fields that setData copies, so topicbg2 and coopuid do not
            // show up in log output.
            return "ContentBean{" +
                    "rid='" + rid + '\'' +
                    ", alias='" + alias + '\'' +
                    ", spic='" + spic + '\'' +
                    ", name='" + name + '\'' +
                    ", chatroom='" + chatroom + '\'' +
                    ", channelid='" + channelid + '\'' +
                    ", stream='" + stream + '\'' +
                    ", topicbg='" + topicbg + '\'' +
                    ", isFollow='" + isFollow + '\'' +
                    ", lastRid='" + lastRid + '\'' +
                    ", lastChatRid='" + lastChatRid + '\'' +
                    '}';
        }
    }

}
