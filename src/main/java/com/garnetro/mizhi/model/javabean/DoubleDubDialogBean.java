/*
 * Describes a two-role dubbing pairing: a role A set of fields and a mirrored role B set, each
 * with icon, name, role name, role sex, dub count, uid and aac address, plus the shared opusId,
 * srtId and materialID. Everything is a String and every accessor stores or returns the value
 * unchanged, with no validation. The class is Serializable, and since every field is a String the
 * whole object serializes without extra work.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 双人配音
 */

public class DoubleDubDialogBean implements Serializable{

    /**
     * Role A fields; each has a cvB counterpart below, so a change to one side's fields or
     * accessors should be mirrored on the other.
     */
    private String cvAicon;
    private String cvAname;
    private String cvARoleName;
    private String cvARoleSex;
    /**
     * Dub counts are Strings; callers parse them and must handle null or non-numeric text.
     */
    private String cvADubcount;
    private String cvBicon;
    private String cvBname;
    private String cvBRoleName;
    private String cvBRoleSex;
    private String cvBDubcount;
    /**
     * Shared by both roles rather than duplicated per side.
     */
    private String opusId;
    private String srtId;
    private String materialID;

    private String cvAUid,cvBUid; //a b角色的uid
    private String cvAaac,cvBaac; //a b角色的aac地址

    public String getMaterialID() {
        return materialID;
    }

    public void setMaterialID(String materialID) {
        this.materialID = materialID;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getSrtId() {
        return srtId;
    }

    public void setSrtId(String srtId) {
        this.srtId = srtId;
    }

    public String getCvAicon() {
        return cvAicon;
    }

    public void setCvAicon(String cvAicon) {
        this.cvAicon = cvAicon;
    }

    public String getCvAname() {
        return cvAname;
    }

    public void setCvAname(String cvAname) {
        this.cvAname = cvAname;
    }

    public String getCvARoleName() {
        return cvARoleName;
    }

    public void setCvARoleName(String cvARoleName) {
        this.cvARoleName = cvARoleName;
    }

    public String getCvARoleSex() {
        return cvARoleSex;
    }

    public void setCvARoleSex(String cvARoleSex) {
        this.cvARoleSex = cvARoleSex;
    }

    public String getCvBRoleName() {
        return cvBRoleName;
    }

    public void setCvBRoleName(String cvBRoleName) {
        this.cvBRoleName = cvBRoleName;
    }

    public String getCvBRoleSex() {
        return cvBRoleSex;
    }

    public void setCvBRoleSex(String cvBRoleSex) {
        this.cvBRoleSex = cvBRoleSex;
    }

    public String getCvADubcount() {
        return cvADubcount;
    }

    public void setCvADubcount(String cvADubcount) {
        this.cvADubcount = cvADubcount;
    }


    public String getCvBicon() {
        return cvBicon;
    }

    public void setCvBicon(String cvBicon) {
        this.cvBicon = cvBicon;
    }

    public String getCvBname() {
        return cvBname;
    }

    public void setCvBname(String cvBname) {
        this.cvBname = cvBname;
    }

    public String getCvBDubcount() {
        return cvBDubcount;
    }

    public void setCvBDubcount(String cvBDubcount) {
        this.cvBDubcount = cvBDubcount;
    }

    /**
     * Fields that no setter has filled stay null, so getCvAUid, getCvBUid, getCvAaac and getCvBaac
     * return null until they are set.
     */
    public void setCvAUid(String cvAUid) {
        this.cvAUid = cvAUid;
    }

    public String getCvAUid() {
        return cvAUid;
    }

    public void setCvBUid(String cvBUid) {
        this.cvBUid = cvBUid;
    }

    public String getCvBUid() {
        return cvBUid;
    }

    public void setCvAaac(String cvAaac) {
        this.cvAaac = cvAaac;
    }

    public String getCvAaac() {
        return cvAaac;
    }

    public void setCvBaac(String cvBaac) {
        this.cvBaac = cvBaac;
    }

    public String getCvBaac() {
        return cvBaac;
    }
}
