/*
 * Collects a material upload form's values as mutable Strings: the video path, the cover picture
 * link, duration, script flag, sex, type id, title, source, role name and club target. Nothing is
 * checked or required here; every field starts null and keeps whatever setter call came last, so
 * the code sending the upload decides which fields must be present.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * A material as UploadVideoMaterialActivity's form fills it in: the video (none for a picture
 * material), the uploaded cover's link, and the form's fields.
 */
public class UploadMaterialBean {
    private String videoPath;
    private String picturePath;
    /**
     * Duration is text; this class fixes no unit or format for it.
     */
    private String duration;
    /**
     * A String flag, not a boolean, so any value the form sets passes through unchanged.
     */
    private String is_script;
    private String sex;
    private String typeId;
    private String title;
    private String source;
    private String roleName;
    private String to_club;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_script() {
        return is_script;
    }

    public void setIs_script(String is_script) {
        this.is_script = is_script;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTo_club() {
        return to_club;
    }

    public void setTo_club(String to_club) {
        this.to_club = to_club;
    }
}
