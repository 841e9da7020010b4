/*
 * Holds the data for one dialogue entry as fourteen flat fields, with plain getters and setters
 * and a toString that prints every field. Nothing is computed, converted or validated, so each
 * getter returns exactly what its setter stored, and unset String fields read as null.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

public class ScriptDialogBean implements Serializable {

    /**
     * role_index is a String, so selecting a role by it means comparing text or parsing it; a null
     * or non-numeric value is not rejected here.
     */
    private String role_index;
    /**
     * The only non-String field: an unset pic_pos reads as 0 rather than null, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int pic_pos;
    private String pic_name;
    private String pic_url;
    private String rolename;
    private String rolespic;
    private String dialogue;
    private String bgm_name;
    private String bgm_url;
    /**
     * All delay and start values are kept as text, so code doing arithmetic on them must parse
     * them first; "1.5", for example, makes Integer.parseInt throw, while Double.parseDouble reads
     * it as 1.5.
     */
    private String bgm_delay;
    private String sound_name;
    private String sound_start;
    private String sound_delay;
    private String space_delay;

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getBgm_url() {
        return bgm_url;
    }

    public void setBgm_url(String bgm_url) {
        this.bgm_url = bgm_url;
    }

    public String getSound_start() {
        return sound_start;
    }

    public void setSound_start(String sound_start) {
        this.sound_start = sound_start;
    }

    public String getRole_index() {
        return role_index;
    }

    public void setRole_index(String role_index) {
        this.role_index = role_index;
    }

    public int getPic_pos() {
        return pic_pos;
    }

    public void setPic_pos(int pic_pos) {
        this.pic_pos = pic_pos;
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

    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public String getBgm_name() {
        return bgm_name;
    }

    public void setBgm_name(String bgm_name) {
        this.bgm_name = bgm_name;
    }

    public String getBgm_delay() {
        return bgm_delay;
    }

    public void setBgm_delay(String bgm_delay) {
        this.bgm_delay = bgm_delay;
    }

    public String getSound_name() {
        return sound_name;
    }

    public void setSound_name(String sound_name) {
        this.sound_name = sound_name;
    }

    public String getSound_delay() {
        return sound_delay;
    }

    public void setSound_delay(String sound_delay) {
        this.sound_delay = sound_delay;
    }

    public String getSpace_delay() {
        return space_delay;
    }

    public void setSpace_delay(String space_delay) {
        this.space_delay = space_delay;
    }

    /**
     * Lists every field in declaration order, quoting the String ones and printing pic_pos bare,
     * so an unset bean shows pic_pos=0 and each null string as 'null'.
     */
    @Override
    public String toString() {
        return "ScriptDialogBean{" +
                "role_index='" + role_index + '\'' +
                ", pic_pos=" + pic_pos +
                ", pic_name='" + pic_name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", rolename='" + rolename + '\'' +
                ", rolespic='" + rolespic + '\'' +
                ", dialogue='" + dialogue + '\'' +
                ", bgm_name='" + bgm_name + '\'' +
                ", bgm_url='" + bgm_url + '\'' +
                ", bgm_delay='" + bgm_delay + '\'' +
                ", sound_name='" + sound_name + '\'' +
                ", sound_start='" + sound_start + '\'' +
                ", sound_delay='" + sound_delay + '\'' +
                ", space_delay='" + space_delay + '\'' +
                '}';
    }
}
