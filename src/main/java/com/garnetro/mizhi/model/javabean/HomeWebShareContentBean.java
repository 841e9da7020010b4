/*
 * Holds an event page's share data as plain mutable fields that callers fill through setters and
 * read back through getters. Every field is a String and stays null until its setter runs.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * Share content of an event page: title, text, picture, label type and event id.
 */
public class HomeWebShareContentBean {
    private String title;
    private String shareContent;
    private String pic;
    private String label_type;
    /**
     * id is kept as a String, so numeric ids are compared as text unless a caller parses them
     * first.
     */
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
