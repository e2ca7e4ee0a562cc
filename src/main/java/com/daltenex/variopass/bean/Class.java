/*
 * Maps one schedule entry from JSON through Gson. Each @SerializedName gives the key a field is
 * read from and written to, and Gson sets the fields directly by reflection rather than through
 * these setters. All values, including week number, duration and the reserved marker, stay as the
 * raw strings the JSON supplies. @Expose takes effect only when the Gson instance is built to
 * exclude unannotated fields.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Class {

    @SerializedName("class_id_fk")
    @Expose
    private String classIdFk;


    @SerializedName("schd_id")
    @Expose
    private String schdId;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("slot")
    @Expose
    private String slot;
    /**
     * The JSON key schd_dt fills schdDate. Renaming the Java field keeps the mapping, while
     * changing the annotation value changes which key is read.
     */
    @SerializedName("schd_dt")
    @Expose
    private String schdDate;
    @SerializedName("schd_time")
    @Expose
    private String schdTime;

    @SerializedName("class_type")
    @Expose
    private String classType;

    @SerializedName("class_duration")
    @Expose
    private String class_duration;
    @SerializedName("week_no")
    @Expose
    private String week_no;
    /**
     * is_reserved is text, not a boolean, so callers compare strings and must allow for null when
     * the key is missing.
     */
    @SerializedName("is_reserved")
    @Expose
    private String is_reserved;

    public String getIs_reserved() {
        return is_reserved;
    }

    public void setIs_reserved(String is_reserved) {
        this.is_reserved = is_reserved;
    }

    public String getWeek_no() {
        return week_no;
    }

    public void setWeek_no(String week_no) {
        this.week_no = week_no;
    }

    public String getClass_duration() {
        return class_duration;
    }

    public void setClass_duration(String class_duration) {
        this.class_duration = class_duration;
    }

    public String getClassIdFk() {
        return classIdFk;
    }

    public void setClassIdFk(String classIdFk) {
        this.classIdFk = classIdFk;
    }

    public String getSchdId() {
        return schdId;
    }

    public void setSchdId(String schdId) {
        this.schdId = schdId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getSchdDate() {
        return schdDate;
    }

    public String getSchdTime() {
        return schdTime;
    }

    public void setSchdTime(String schdTime) {
        this.schdTime = schdTime;
    }

    public void setSchdDate(String schdDate) {
        this.schdDate = schdDate;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
