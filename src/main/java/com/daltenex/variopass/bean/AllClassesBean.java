/*
 * Stores one class entry for a listing. It holds identity, photo, area, names, duration and slot
 * count as text, plus a numeric gender code, a list of scheduled sessions, an in-memory selection
 * flag, an optional distance and text coordinates. It only keeps values: nothing here computes a
 * distance or reads the schedule.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class AllClassesBean
{
    String class_id ;

    String photo ;
  String area ;
  String class_name ;
  String business_name ;
  String duration ;
  String no_slots ;
  /**
   * class_gender is a primitive int, so an unset value reads as 0 rather than null; what each
   * number means is not defined here.
   */
  int class_gender ;
  /**
   * Starts as an empty list, so getSchd returns a usable list before any setSchd. setSchd stores
   * the caller's list reference itself, so the caller's later changes show through, and passing
   * null makes getSchd return null.
   */
  List<ScheduledClassBean> schd = new ArrayList<>();
  /**
   * Selection state starts false and changes only through setIsSelected.
   */
  boolean isSelected=false;
  /**
   * A boxed Double that is null until setDistance runs; unboxing it into a double before then
   * throws NullPointerException.
   */
  Double distance;


  /**
   * Coordinates are kept as text, so callers must parse them before any arithmetic and must handle
   * null or malformed values.
   */
  String lat;
  String lng;


    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected=selected;
    }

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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * The accessor pair is named photo_url but reads and writes the photo field; likewise the
     * area_name pair maps to the area field.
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

    public int getClass_gender() {
        return class_gender;
    }

    public void setClass_gender(int class_gender) {
        this.class_gender = class_gender;
    }
}
