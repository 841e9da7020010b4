/*
 * Models a picture-and-dialogue detail response: the outer object holds a flag and content,
 * content holds a list of DialogEntity lines and a list of picture strings, and each DialogEntity
 * carries one line of dialogue with its role, picture, background music and sound settings. All
 * three classes are Serializable and are static nested classes, so the tree can be serialized and
 * the inner classes created without an enclosing instance. Every value, including delays and
 * positions, is a String that callers must parse.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 图文详情的对话bean
 */

public class GraphicDetailsDialogBean implements Serializable{

        /**
         * Null until setContent is called; callers must check it before calling getDialog or
         * getPicArr.
         */
        private ContentEntity content;
        private String flag;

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

        public static class ContentEntity implements Serializable{

            /**
             * Both lists are null until set and are returned by reference, so callers share later
             * changes; an empty list and a null list are different states to check for.
             */
            private List<DialogEntity> dialog;
            private List<String> picArr;

            public List<DialogEntity> getDialog() {
                return dialog;
            }

            public void setDialog(List<DialogEntity> dialog) {
                this.dialog = dialog;
            }

            public List<String> getPicArr() {
                return picArr;
            }

            public void setPicArr(List<String> picArr) {
                this.picArr = picArr;
            }

            /**
             * Serializing a ContentEntity also serializes every DialogEntity in dialog, so this
             * class must stay Serializable or writing the parent throws NotSerializableException.
             */
            public static class DialogEntity implements Serializable{

                /**
                 * The delay and start values here and below are kept as text with no unit defined
                 * in this class; parse them before doing arithmetic, since Integer.parseInt or
                 * Float.parseFloat throws on null or non-numeric text.
                 */
                private String bgm_delay;
                private String bgm_name;
                private String bgm_url;
                private String dialogue;
                private String pic_name;
                /**
                 * pic_pos is a String, so whatever position format it uses is decoded by callers,
                 * not here.
                 */
                private String pic_pos;
                private String pic_url;
                /**
                 * role_index is text, not an int, so comparing it with numeric indexes needs
                 * parsing first.
                 */
                private String role_index;
                private String rolename;
                private String rolespic;
                private String sound_delay;
                private String sound_name;
                private String sound_start;
                private String space_delay;

                public String getBgm_delay() {
                    return bgm_delay;
                }

                public void setBgm_delay(String bgm_delay) {
                    this.bgm_delay = bgm_delay;
                }

                public String getBgm_name() {
                    return bgm_name;
                }

                public void setBgm_name(String bgm_name) {
                    this.bgm_name = bgm_name;
                }

                public String getBgm_url() {
                    return bgm_url;
                }

                public void setBgm_url(String bgm_url) {
                    this.bgm_url = bgm_url;
                }

                public String getDialogue() {
                    return dialogue;
                }

                public void setDialogue(String dialogue) {
                    this.dialogue = dialogue;
                }

                public String getPic_name() {
                    return pic_name;
                }

                public void setPic_name(String pic_name) {
                    this.pic_name = pic_name;
                }

                public String getPic_pos() {
                    return pic_pos;
                }

                public void setPic_pos(String pic_pos) {
                    this.pic_pos = pic_pos;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public void setPic_url(String pic_url) {
                    this.pic_url = pic_url;
                }

                public String getRole_index() {
                    return role_index;
                }

                public void setRole_index(String role_index) {
                    this.role_index = role_index;
                }

                public String getRolename() {
                    return rolename;
                }

                public void setRolename(String rolename) {
                    this.rolename = rolename;
                }

                public String getRolespic() {
                    return rolespic;
                }

                public void setRolespic(String rolespic) {
                    this.rolespic = rolespic;
                }

                public String getSound_delay() {
                    return sound_delay;
                }

                public void setSound_delay(String sound_delay) {
                    this.sound_delay = sound_delay;
                }

                public String getSound_name() {
                    return sound_name;
                }

                public void setSound_name(String sound_name) {
                    this.sound_name = sound_name;
                }

                public String getSound_start() {
                    return sound_start;
                }

                public void setSound_start(String sound_start) {
                    this.sound_start = sound_start;
                }

                public String getSpace_delay() {
                    return space_delay;
                }

                public void setSpace_delay(String space_delay) {
                    this.space_delay = space_delay;
                }
            }
        }
}
