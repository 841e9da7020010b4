/*
 * Holds one activity's details: a flag string and a ContentEntity. The ContentEntity carries
 * titles, pictures, type codes, description and rule text, three button color strings and two
 * untyped lists. Every accessor reads or writes exactly one field, with no parsing or checks, so
 * values come back exactly as set. Both classes implement Serializable, so the pair can travel
 * through Java object serialization, provided the lists placed in it are serializable too.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class HotActivityDetailsBean implements Serializable {

    private String flag;

    /**
     * Null until setContent is called; getContent() must be checked before any field of the
     * activity is read.
     */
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

    /**
     * Static nested, so it is built without an outer instance; every scalar here is a String,
     * including ids and the *_type fields.
     */
    public static class ContentEntity implements Serializable {
        private String id;
        private String title;
        private String pic;
        private String type;
        private String label_type;
        private String nav_type;
        private String describes;
        private String scopeurl;
        private String material_id;
        private String material_pic;
        /**
         * The three button color fields hold text only; nothing here parses or checks them, so a
         * malformed value passes through unchanged to whatever reads it.
         */
        private String button_select_color;
        private String button_no_select_color;
        private String button_bg_color;
        private String describes_bg_pic;
        private String sub_title;
        private String material_num_type;
        private String event_desc;
        private String rule_desc;


        /**
         * Declared as List<?>, so elements come back typed as Object. A reader must cast each one,
         * and a wrong cast fails only at run time with ClassCastException.
         */
        private List<?> describesPics;
        /**
         * Same wildcard type as describesPics, and the compiler forbids adding anything but null
         * through a List<?> reference. To build the list, fill a concretely typed list first and
         * pass it to setMaterials.
         */
        private List<?> materials;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLabel_type() {
            return label_type;
        }

        public void setLabel_type(String label_type) {
            this.label_type = label_type;
        }

        public String getNav_type() {
            return nav_type;
        }

        public void setNav_type(String nav_type) {
            this.nav_type = nav_type;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getScopeurl() {
            return scopeurl;
        }

        public void setScopeurl(String scopeurl) {
            this.scopeurl = scopeurl;
        }

        public String getMaterial_id() {
            return material_id;
        }

        public void setMaterial_id(String material_id) {
            this.material_id = material_id;
        }

        public String getMaterial_pic() {
            return material_pic;
        }

        public void setMaterial_pic(String material_pic) {
            this.material_pic = material_pic;
        }

        public String getButton_select_color() {
            return button_select_color;
        }

        public void setButton_select_color(String button_select_color) {
            this.button_select_color = button_select_color;
        }

        public String getButton_no_select_color() {
            return button_no_select_color;
        }

        public void setButton_no_select_color(String button_no_select_color) {
            this.button_no_select_color = button_no_select_color;
        }

        public String getButton_bg_color() {
            return button_bg_color;
        }

        public void setButton_bg_color(String button_bg_color) {
            this.button_bg_color = button_bg_color;
        }

        public String getEvent_desc() {
            return event_desc;
        }

        public void setEvent_desc(String event_desc) {
            this.event_desc = event_desc;
        }

        public String getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(String rule_desc) {
            this.rule_desc = rule_desc;
        }

        public String getDescribes_bg_pic() {
            return describes_bg_pic;
        }

        public void setDescribes_bg_pic(String describes_bg_pic) {
            this.describes_bg_pic = describes_bg_pic;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getMaterial_num_type() {
            return material_num_type;
        }

        public void setMaterial_num_type(String material_num_type) {
            this.material_num_type = material_num_type;
        }

        /**
         * Returns the stored list object itself, or null if setDescribesPics was never called.
         */
        public List<?> getDescribesPics() {
            return describesPics;
        }

        public void setDescribesPics(List<?> describesPics) {
            this.describesPics = describesPics;
        }

        public List<?> getMaterials() {
            return materials;
        }

        /**
         * Accepts a list of any element type and keeps that very object; under Java serialization
         * it must be a Serializable list, such as ArrayList, holding serializable elements.
         */
        public void setMaterials(List<?> materials) {
            this.materials = materials;
        }
    }
}
