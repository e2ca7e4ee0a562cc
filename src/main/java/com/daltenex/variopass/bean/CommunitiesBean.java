/*
 * Stores one class entry with its identity, photo, area, names, duration and slot count as text.
 * It also holds an optional distance, text coordinates, a succ value and a list of scheduled
 * sessions. It only keeps values: nothing here computes a distance or reads the schedule.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesBean {



    String class_id ;

    String photo;
    String area ;
    String class_name ;
    String business_name ;
    String duration ;
    String no_slots ;


    /**
     * A boxed Double that is null until setDistance runs; unboxing it earlier throws
     * NullPointerException.
     */
    Double distance;

    /**
     * Coordinates stay text, so callers parse them before computing anything and must handle null.
     */
    String lat;
    String lng;


    String succ ;
    /**
     * Starts as an empty list. setSchd replaces it with the caller's own reference, and passing
     * null there makes getSchd return null.
     */
    List<ScheduledClassBean> schd = new ArrayList<ScheduledClassBean>();

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<ScheduledClassBean> getSchd() {
        return schd;
    }

    public void setSchd(List<ScheduledClassBean> schd) {
        this.schd = schd;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * The accessor names photo_url and area_name differ from the fields photo and area that they
     * read and write.
     */
    public String getPhoto_url() {
        return photo;
    }

    public void setPhoto_url(String photo) {
        this.photo = photo;
    }

    public String getArea_name() {
        return area;
    }

    public void setArea_name(String area) {
        this.area = area;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNo_slots() {
        return no_slots;
    }

    public void setNo_slots(String no_slots) {
        this.no_slots = no_slots;
    }
}
