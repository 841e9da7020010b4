/*
 * Holds the parsed response for one video's details: a flag string plus a content object carrying
 * the video's metadata, counters and links, all kept as strings. Content also nests two role
 * records, a list of feel entries, an event record and a list of labels. Every nested class is a
 * non-static inner class, so its instances must be created through an enclosing instance; the
 * createContent and createFeel factory methods exist for that.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class VideoDetailsIntroduceBean {

    public String flag;
    /**
     * Created eagerly, so content is non-null until a caller replaces it.
     */
    public content content = new content();

    /**
     * Returns a fresh content bound to this bean, because the non-static inner class cannot be
     * created without an enclosing instance.
     */
    public content createContent() {
        return new content();
    }

    public class content {
        public String id;
        public String title;
        public String pic;
        public String spic;
        public String createtm;
        public String audiotype;
        public String describes;
        public String is_script;
        public String verify;
        public String duration;
        public String alias;
        public String uid;
        /**
         * Counters such as play_num are strings, not numbers, so a caller must parse them before
         * doing arithmetic.
         */
        public String play_num;
        public String coop_num;
        public String barrage_num;
        public String share_num;
        public String sharerank_num;
        public String comment_num;
        public String love_num;
        public String scopeurl;
        public String barrageurl;
        public String type;
        public String srtid;
        public String fansnum;
        public String material_title;
        public String material_alias;
        public String material_uid;
        public String material_video_id;

        public class doRole {
            public String uid;
            public String spic;
            public String verify;
            public String alias;
            public String aac;
            public String role;
            public String sex;
            public String coopnum;
        }

        public doRole doRole = new doRole();

        public class todoRole {
            public String uid;
            public String spic;
            public String verify;
            public String alias;
            public String aac;
            public String role;
            public String sex;
            public String coopnum;

        }

        public todoRole todoRole = new todoRole();

        /**
         * Starts empty rather than null, so callers can iterate or add without a null check.
         */
        public ArrayList<Feel> feel = new ArrayList<>();

        public class Feel {
            public String feelid;
            public String num;
        }

        /**
         * Feel is an inner class of content, so new entries for the feel list come from this
         * factory on the owning content instance.
         */
        public Feel createFeel() {
            return new Feel();
        }


        public class event {
            public String event_id;
            public String event_url;
            public String is_no_comment;
            public String isvote;
            public String is_no_love;
            public String vote_num;
        }

        public event event = new event();

        public ArrayList<LabelBean> labels = new ArrayList<>();

        public class LabelBean {
            public String id;
            public String type;
            public String name;
        }

        /**
         * share_num, comment_num and love_num are the only fields that also have accessors; the
         * public fields and these methods read and write the same storage.
         */
        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public void setLove_num(String love_num) {
            this.love_num = love_num;
        }

        public String getLove_num() {
            return love_num;
        }
    }
}
