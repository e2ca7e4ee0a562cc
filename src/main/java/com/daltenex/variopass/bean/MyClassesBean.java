/*
 * Describes one class entry mapped from JSON: reservation, class and schedule keys, business and
 * class names, date, duration, area, coordinates, photo, and attendance, cancellation, rating and
 * general status flags. Every field pairs @SerializedName with @Expose, so Gson reads the
 * snake_case keys even when set to skip unexposed fields. It implements Serializable, and since
 * every field is a String or an Integer, the whole object can be written with standard Java
 * serialization.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing members changes it, and instances serialized before the change can no longer be read.
 */
public class MyClassesBean implements Serializable {

    @SerializedName("res_id_pk")
    @Expose
    private String resIdPk;
    @SerializedName("class_id_fk")
    @Expose
    private String classIdFk;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("class_duration")
    @Expose
    private String classDuration;
    /**
     * is_attend, can_status, status and is_rated are all strings; nothing here compares or
     * restricts them, so their allowed values come from the JSON source.
     */
    @SerializedName("is_attend")
    @Expose
    private String isAttend;
    /**
     * The only non-string field: an Integer that stays null when rem_slot is absent, so unboxing
     * it into an int without a check throws NullPointerException, and a value Gson cannot read as
     * an integer makes the parse fail.
     */
    @SerializedName("rem_slot")
    @Expose
    private Integer remSlot;
    @SerializedName("schd_id_fk")
    @Expose
    private String schdIdFk;
    @SerializedName("week_no_sch")
    @Expose
    private String weekNoSch;
    @SerializedName("can_status")
    @Expose
    private String canStatus;
    @SerializedName("class_name")
    @Expose
    private String className;
    /**
     * schd_date is kept as raw text with no format imposed, so sorting or comparing dates needs
     * parsing by the caller.
     */
    @SerializedName("schd_date")
    @Expose
    private String schdDate;

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Coordinates arrive as strings; Double.parseDouble throws on null or malformed text, so check
     * them before use.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    @SerializedName("photo")
    @Expose
    private String photo;

    @SerializedName("is_rated")
    @Expose
    private String is_rated;

    /**
     * 
     * @return
     *     The succ
     */
    public String getSucc() {
        return succ;
    }

    /**
     * 
     * @param succ
     *     The succ
     */
    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     * Declared after its accessors; Gson binds by field, so its position in the class does not
     * affect mapping.
     */
    @SerializedName("succ")
    @Expose
    private String succ;

    /**
     * 
     * @return
     *     The resIdPk
     */
    public String getResIdPk() {
        return resIdPk;
    }

    /**
     * 
     * @param resIdPk
     *     The res_id_pk
     */
    public void setResIdPk(String resIdPk) {
        this.resIdPk = resIdPk;
    }

    /**
     * 
     * @return
     *     The classIdFk
     */
    public String getClassIdFk() {
        return classIdFk;
    }

    /**
     * 
     * @param classIdFk
     *     The class_id_fk
     */
    public void setClassIdFk(String classIdFk) {
        this.classIdFk = classIdFk;
    }

    /**
     * 
     * @return
     *     The classDuration
     */
    public String getClassDuration() {
        return classDuration;
    }

    /**
     * 
     * @param classDuration
     *     The class_duration
     */
    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    /**
     * 
     * @return
     *     The businessName
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     * 
     * @param businessName
     *     The business_name
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * 
     * @return
     *     The isAttend
     */
    public String getIsAttend() {
        return isAttend;
    }

    /**
     * 
     * @param isAttend
     *     The is_attend
     */
    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    /**
     * 
     * @return
     *     The remSlot
     */
    public Integer getRemSlot() {
        return remSlot;
    }

    /**
     * 
     * @param remSlot
     *     The rem_slot
     */
    public void setRemSlot(Integer remSlot) {
        this.remSlot = remSlot;
    }

    /**
     * 
     * @return
     *     The schdIdFk
     */
    public String getSchdIdFk() {
        return schdIdFk;
    }

    /**
     * 
     * @param schdIdFk
     *     The schd_id_fk
     */
    public void setSchdIdFk(String schdIdFk) {
        this.schdIdFk = schdIdFk;
    }

    /**
     * 
     * @return
     *     The weekNoSch
     */
    public String getWeekNoSch() {
        return weekNoSch;
    }

    /**
     * 
     * @param weekNoSch
     *     The week_no_sch
     */
    public void setWeekNoSch(String weekNoSch) {
        this.weekNoSch = weekNoSch;
    }

    /**
     * 
     * @return
     *     The canStatus
     */
    public String getCanStatus() {
        return canStatus;
    }

    /**
     * 
     * @param canStatus
     *     The can_status
     */
    public void setCanStatus(String canStatus) {
        this.canStatus = canStatus;
    }

    /**
     * 
     * @return
     *     The className
     */
    public String getClassName() {
        return className;
    }

    /**
     * 
     * @param className
     *     The class_name
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 
     * @return
     *     The schdDate
     */
    public String getSchdDate() {
        return schdDate;
    }

    /**
     * 
     * @param schdDate
     *     The schd_date
     */
    public void setSchdDate(String schdDate) {
        this.schdDate = schdDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getIs_rated() {
        return is_rated;
    }

    public void setIs_rated(String is_rated) {
        this.is_rated = is_rated;
    }

}
