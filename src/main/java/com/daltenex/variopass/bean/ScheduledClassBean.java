/*
 * Holds one scheduled class slot as strings: date, slot, schedule id, week number, an alternate
 * time, two reservation fields and the last reservation status.
 */
package com.daltenex.variopass.bean;

public class ScheduledClassBean {

    String schd_date;
    String slot;
    String schd_id;
    String week_no;
    String last_class_res_status;

    public String getWeek_no() {
        return week_no;
    }

    public void setWeek_no(String week_no) {
        this.week_no = week_no;
    }
    public String getSchd_other_time() {
        return schd_other_time;
    }

    public void setSchd_other_time(String schd_other_time) {
        this.schd_other_time = schd_other_time;
    }

    /**
     * Field declarations are spread between accessor pairs; this placement has no effect in Java,
     * and all eight fields start as null.
     */
    String schd_other_time;
    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * reserved and is_reserved are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    String reserved;
    String is_reserved;
    public String getIs_reserved() {
        return is_reserved;
    }

    public void setIs_reserved(String is_reserved) {
        this.is_reserved = is_reserved;
    }


    public String getSchd_date() {
        return schd_date;
    }

    public void setSchd_date(String schd_date) {
        this.schd_date = schd_date;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getSchd_id() {
        return schd_id;
    }

    public void setSchd_id(String schd_id) {
        this.schd_id = schd_id;
    }

    public String getLast_class_res_status() {
        return last_class_res_status;
    }

    public void setLast_class_res_status(String last_class_res_status) {
        this.last_class_res_status = last_class_res_status;
    }
}
