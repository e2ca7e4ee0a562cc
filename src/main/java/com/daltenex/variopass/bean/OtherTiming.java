/*
 * Describes one schedule timing read from JSON: its date, time and id, its total, reserved and
 * remaining slot counts, a reserved flag, and the last reservation status. Every value, the counts
 * included, is a string, and each field pairs @SerializedName with @Expose. It implements
 * Serializable, and since all its fields are strings, the whole object can be written with
 * standard Java serialization.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherTiming implements Serializable {

    @SerializedName("other_schd_date")
    @Expose
    private String otherSchdDate;
    @SerializedName("other_schd_time")
    @Expose
    private String otherSchdTime;
    @SerializedName("other_schd_id_pk")
    @Expose
    private String otherSchdIdPk;
    /**
     * The slot counts are strings here, unlike rem_slot in MyClassesBean, which is an Integer, so
     * Integer.parseInt is needed before any arithmetic, and it throws NumberFormatException on
     * null, empty or non-numeric text.
     */
    @SerializedName("other_schd_total_slot")
    @Expose
    private String otherSchdTotalSlot;
    @SerializedName("other_res_slot")
    @Expose
    private String otherResSlot;
    @SerializedName("other_rem_slot")
    @Expose
    private String otherRemSlot;
    @SerializedName("other_is_researved")
    @Expose
    private String otherIsResearved;
    @SerializedName("last_class_res_status")
    @Expose
    private String last_class_res_status;

    public String getLast_class_res_status() {
        return last_class_res_status;
    }

    public void setLast_class_res_status(String last_class_res_status) {
        this.last_class_res_status = last_class_res_status;
    }



    public String getOtherSchdDate() {
        return otherSchdDate;
    }

    public void setOtherSchdDate(String otherSchdDate) {
        this.otherSchdDate = otherSchdDate;
    }

    public String getOtherSchdTime() {
        return otherSchdTime;
    }

    public void setOtherSchdTime(String otherSchdTime) {
        this.otherSchdTime = otherSchdTime;
    }

    public String getOtherSchdIdPk() {
        return otherSchdIdPk;
    }

    public void setOtherSchdIdPk(String otherSchdIdPk) {
        this.otherSchdIdPk = otherSchdIdPk;
    }

    public String getOtherSchdTotalSlot() {
        return otherSchdTotalSlot;
    }

    public void setOtherSchdTotalSlot(String otherSchdTotalSlot) {
        this.otherSchdTotalSlot = otherSchdTotalSlot;
    }

    public String getOtherResSlot() {
        return otherResSlot;
    }

    public void setOtherResSlot(String otherResSlot) {
        this.otherResSlot = otherResSlot;
    }

    public String getOtherRemSlot() {
        return otherRemSlot;
    }

    public void setOtherRemSlot(String otherRemSlot) {
        this.otherRemSlot = otherRemSlot;
    }

    public String getOtherIsResearved() {
        return otherIsResearved;
    }

    public void setOtherIsResearved(String otherIsResearved) {
        this.otherIsResearved = otherIsResearved;
    }

}
