/*
 * Holds the detail view of a single class as Gson maps it from JSON. Each @SerializedName field
 * takes the value of the named key, and Gson writes fields by reflection, so the setters matter
 * only to code that builds or edits an instance by hand. Values that look numeric or boolean, such
 * as ratings, remaining slots, coordinates and amenity flags, all stay strings exactly as
 * received. Nested data arrives through the OtherTiming list and the WhatToBringBean and
 * FacilityBean objects.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks every non-null, non-transient field, so any OtherTiming,
 * WhatToBringBean or FacilityBean value held here must itself be serializable for writeObject to
 * succeed. No serialVersionUID is declared, so the runtime computes one from the class shape, and
 * it changes when fields are added or removed.
 */
public class ClassDetailsHomeParser implements Serializable {



    /**
     * A missing succ key leaves this null; the class attaches no meaning to its value and only
     * returns it.
     */
    @SerializedName("succ")
    @Expose
    private String succ;
    /**
     * avg_rate arrives as text. Converting it with Double.parseDouble throws NumberFormatException
     * on an empty or non-numeric value, and NullPointerException when the key was missing and the
     * field is null.
     */
    @SerializedName("avg_rate")
    @Expose
    private String avgRate;
    @SerializedName("class_duration")
    @Expose
    private String classDuration;
    @SerializedName("class_activity_name")
    @Expose
    private String classActivityName;
    /**
     * The key is_researved must match the server's key character for character; Gson matches keys
     * exactly and leaves an unmatched field null.
     */
    @SerializedName("is_researved")
    @Expose
    private String isResearved;
    /**
     * isAttend, like isResearved, is held as a string rather than a boolean, so its meaning
     * depends on the exact text the server sends.
     */
    @SerializedName("is_attend")
    @Expose
    private String isAttend;
    /**
     * classSchdId is separate from classId: the first comes from class_schd_id and the second from
     * class_id, and each keeps its own value.
     */
    @SerializedName("class_schd_id")
    @Expose
    private String classSchdId;
    @SerializedName("class_instructor")
    @Expose
    private String classInstructor;
    @SerializedName("ins_photo")
    @Expose
    private String insPhoto;
    /**
     * class_gender is a String here, while AllClassesBean stores an int under the same name, so
     * moving a value between the two needs parsing.
     */
    @SerializedName("class_gender")
    @Expose
    private String classGender;
    @SerializedName("about_class")
    @Expose
    private String aboutClass;
    /**
     * class_int_level and class_sweat_level are kept as text, with no range check here.
     */
    @SerializedName("class_int_level")
    @Expose
    private String classIntLevel;
    @SerializedName("class_sweat_level")
    @Expose
    private String classSweatLevel;
    /**
     * The address parts, from address1 through zip_code, are separate strings; building a display
     * address, and skipping any that are null, is left to callers.
     */
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("area")
    @Expose
    private String area;
    /**
     * lat and lng are strings, so they must be parsed before any distance or map work; expect null
     * when a key was absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("con_name")
    @Expose
    private String conName;
    @SerializedName("zip_code")
    @Expose
    private String zipCode;
    /**
     * shower, locker, ac and parking are stored as text flags, and parking_desc adds free text;
     * none of them is interpreted here.
     */
    @SerializedName("shower")
    @Expose
    private String shower;
    @SerializedName("locker")
    @Expose
    private String locker;
    @SerializedName("ac")
    @Expose
    private String ac;
    @SerializedName("parking")
    @Expose
    private String parking;
    @SerializedName("parking_desc")
    @Expose
    private String parkingDesc;
    @SerializedName("about_venue")
    @Expose
    private String aboutVenue;
    /**
     * venue_logo, class_photo and ins_photo hold the image strings exactly as sent; nothing here
     * checks or completes them.
     */
    @SerializedName("venue_logo")
    @Expose
    private String venueLogo;
    @SerializedName("class_photo")
    @Expose
    private String classPhoto;
    /**
     * Initialized to an empty list, so a response without other_timing yields an empty list rather
     * than null. Gson runs the no-argument constructor, so this initializer applies, but an
     * explicit null in the JSON replaces the list with null.
     */
    @SerializedName("other_timing")
    @Expose
    private List<OtherTiming> otherTiming = new ArrayList<OtherTiming>();
    @SerializedName("class_id")
    @Expose
    private String classId;
    /**
     * rem_slot arrives as text; callers comparing it with zero must parse it first, and a missing
     * key leaves it null.
     */
    @SerializedName("rem_slot")
    @Expose
    private String remSlot;
    /**
     * no_of_rating and no_of_reviews are separate counts kept as text, and avg_rate is not
     * recomputed from them here.
     */
    @SerializedName("no_of_rating")
    @Expose
    private String noOfRating;
    @SerializedName("no_of_reviews")
    @Expose
    private String noOfReviews;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("class_type")
    @Expose
    private String classType;
    /**
     * This class reads schd_date, whereas Class reads schd_dt into its own schdDate field, so the
     * two beans expect different JSON keys for the date.
     */
    @SerializedName("schd_date")
    @Expose
    private String schdDate;
    /**
     * venue_mobile is kept as raw text, with no format check.
     */
    @SerializedName("venue_mobile")
    @Expose
    private String venueMobile;
    /**
     * is_rated and last_class_res_status use snake_case field names, unlike most fields here, but
     * Gson still maps them by their annotated keys.
     */
    @SerializedName("is_rated")
    @Expose
    private String is_rated;
    @SerializedName("last_class_res_status")
    @Expose
    private String last_class_res_status;
    private WhatToBringBean what_to_bring;

    private FacilityBean facilities;

    public String getIs_rated() {
        return is_rated;
    }

    public void setIs_rated(String is_rated) {
        this.is_rated = is_rated;
    }

    /**
     * There is no setter for last_class_res_status, so outside this class it changes only through
     * reflection-based mapping such as Gson.
     */
    public String getLast_class_res_status() {
        return last_class_res_status;
    }

    public String getVenueMobile() {
        return venueMobile;
    }

    public void setVenueMobile(String venueMobile) {
        this.venueMobile = venueMobile;
    }


    /**
     * Returns the nested object itself, so edits made through it change this instance's data.
     */
    public WhatToBringBean getWhat_to_bring() {
        return what_to_bring;
    }

    public void setWhat_to_bring(WhatToBringBean what_to_bring) {
        this.what_to_bring = what_to_bring;
    }

    public FacilityBean getFacilities() {
        return facilities;
    }

    /**
     * Stores the given reference; passing null clears the facilities data.
     */
    public void setFacilities(FacilityBean facilities) {
        this.facilities = facilities;
    }

    /**
     *
     * @return
     * The succ
     */
    public String getSucc() {
        return succ;
    }

    /**
     *
     * @param succ
     * The succ
     */
    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     *
     * @return
     * The classId
     */
    public String getClassId() {
        return classId;
    }

    /**
     *
     * @param classId
     * The class_id
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     *
     * @return
     * The remSlot
     */
    public String getRemSlot() {
        return remSlot;
    }

    /**
     *
     * @param remSlot
     * The rem_slot
     */
    public void setRemSlot(String remSlot) {
        this.remSlot = remSlot;
    }

    /**
     *
     * @return
     * The noOfRating
     */
    public String getNoOfRating() {
        return noOfRating;
    }

    /**
     *
     * @param noOfRating
     * The no_of_rating
     */
    public void setNoOfRating(String noOfRating) {
        this.noOfRating = noOfRating;
    }

    /**
     *
     * @return
     * The noOfReviews
     */
    public String getNoOfReviews() {
        return noOfReviews;
    }

    /**
     *
     * @param noOfReviews
     * The no_of_reviews
     */
    public void setNoOfReviews(String noOfReviews) {
        this.noOfReviews = noOfReviews;
    }

    /**
     *
     * @return
     * The avgRate
     */
    public String getAvgRate() {
        return avgRate;
    }

    /**
     *
     * @param avgRate
     * The avg_rate
     */
    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    /**
     *
     * @return
     * The classDuration
     */
    public String getClassDuration() {
        return classDuration;
    }

    /**
     *
     * @param classDuration
     * The class_duration
     */
    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    /**
     *
     * @return
     * The schdDate
     */
    public String getSchdDate() {
        return schdDate;
    }

    /**
     *
     * @param schdDate
     * The schd_date
     */
    public void setSchdDate(String schdDate) {
        this.schdDate = schdDate;
    }

    /**
     *
     * @return
     * The className
     */
    public String getClassName() {
        return className;
    }

    /**
     *
     * @param className
     * The class_name
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     *
     * @return
     * The classType
     */
    public String getClassType() {
        return classType;
    }

    /**
     *
     * @param classType
     * The class_type
     */
    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     *
     * @return
     * The classActivityName
     */
    public String getClassActivityName() {
        return classActivityName;
    }

    /**
     *
     * @param classActivityName
     * The class_activity_name
     */
    public void setClassActivityName(String classActivityName) {
        this.classActivityName = classActivityName;
    }

    /**
     *
     * @return
     * The isResearved
     */
    public String getIsResearved() {
        return isResearved;
    }

    /**
     *
     * @param isResearved
     * The is_researved
     */
    public void setIsResearved(String isResearved) {
        this.isResearved = isResearved;
    }

    /**
     *
     * @return
     * The isAttend
     */
    public String getIsAttend() {
        return isAttend;
    }

    /**
     *
     * @param isAttend
     * The is_attend
     */
    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    /**
     *
     * @return
     * The classSchdId
     */
    public String getClassSchdId() {
        return classSchdId;
    }

    /**
     *
     * @param classSchdId
     * The class_schd_id
     */
    public void setClassSchdId(String classSchdId) {
        this.classSchdId = classSchdId;
    }

    /**
     *
     * @return
     * The classInstructor
     */
    public String getClassInstructor() {
        return classInstructor;
    }

    /**
     *
     * @param classInstructor
     * The class_instructor
     */
    public void setClassInstructor(String classInstructor) {
        this.classInstructor = classInstructor;
    }

    /**
     *
     * @return
     * The insPhoto
     */
    public String getInsPhoto() {
        return insPhoto;
    }

    /**
     *
     * @param insPhoto
     * The ins_photo
     */
    public void setInsPhoto(String insPhoto) {
        this.insPhoto = insPhoto;
    }

    /**
     *
     * @return
     * The classGender
     */
    public String getClassGender() {
        return classGender;
    }

    /**
     *
     * @param classGender
     * The class_gender
     */
    public void setClassGender(String classGender) {
        this.classGender = classGender;
    }

    /**
     *
     * @return
     * The aboutClass
     */
    public String getAboutClass() {
        return aboutClass;
    }

    /**
     *
     * @param aboutClass
     * The about_class
     */
    public void setAboutClass(String aboutClass) {
        this.aboutClass = aboutClass;
    }

    /**
     *
     * @return
     * The classIntLevel
     */
    public String getClassIntLevel() {
        return classIntLevel;
    }

    /**
     *
     * @param classIntLevel
     * The class_int_level
     */
    public void setClassIntLevel(String classIntLevel) {
        this.classIntLevel = classIntLevel;
    }

    /**
     *
     * @return
     * The classSweatLevel
     */
    public String getClassSweatLevel() {
        return classSweatLevel;
    }

    /**
     *
     * @param classSweatLevel
     * The class_sweat_level
     */
    public void setClassSweatLevel(String classSweatLevel) {
        this.classSweatLevel = classSweatLevel;
    }

    /**
     *
     * @return
     * The address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     *
     * @param address1
     * The address1
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     *
     * @return
     * The address2
     */
    public String getAddress2() {
        return address2;
    }

    /**
     *
     * @param address2
     * The address2
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     *
     * @return
     * The area
     */
    public String getArea() {
        return area;
    }

    /**
     *
     * @param area
     * The area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     *
     * @return
     * The lat
     */
    public String getLat() {
        return lat;
    }

    /**
     *
     * @param lat
     * The lat
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     *
     * @return
     * The lng
     */
    public String getLng() {
        return lng;
    }

    /**
     *
     * @param lng
     * The lng
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     *
     * @return
     * The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     *
     * @param cityName
     * The city_name
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     *
     * @return
     * The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     *
     * @param stateName
     * The state_name
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     *
     * @return
     * The conName
     */
    public String getConName() {
        return conName;
    }

    /**
     *
     * @param conName
     * The con_name
     */
    public void setConName(String conName) {
        this.conName = conName;
    }

    /**
     *
     * @return
     * The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     *
     * @param zipCode
     * The zip_code
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     *
     * @return
     * The shower
     */
    public String getShower() {
        return shower;
    }

    /**
     *
     * @param shower
     * The shower
     */
    public void setShower(String shower) {
        this.shower = shower;
    }

    /**
     *
     * @return
     * The locker
     */
    public String getLocker() {
        return locker;
    }

    /**
     *
     * @param locker
     * The locker
     */
    public void setLocker(String locker) {
        this.locker = locker;
    }

    /**
     *
     * @return
     * The ac
     */
    public String getAc() {
        return ac;
    }

    /**
     *
     * @param ac
     * The ac
     */
    public void setAc(String ac) {
        this.ac = ac;
    }

    /**
     *
     * @return
     * The parking
     */
    public String getParking() {
        return parking;
    }

    /**
     *
     * @param parking
     * The parking
     */
    public void setParking(String parking) {
        this.parking = parking;
    }

    /**
     *
     * @return
     * The parkingDesc
     */
    public String getParkingDesc() {
        return parkingDesc;
    }

    /**
     *
     * @param parkingDesc
     * The parking_desc
     */
    public void setParkingDesc(String parkingDesc) {
        this.parkingDesc = parkingDesc;
    }

    /**
     *
     * @return
     * The aboutVenue
     */
    public String getAboutVenue() {
        return aboutVenue;
    }

    /**
     *
     * @param aboutVenue
     * The about_venue
     */
    public void setAboutVenue(String aboutVenue) {
        this.aboutVenue = aboutVenue;
    }

    /**
     *
     * @return
     * The venueLogo
     */
    public String getVenueLogo() {
        return venueLogo;
    }

    /**
     *
     * @param venueLogo
     * The venue_logo
     */
    public void setVenueLogo(String venueLogo) {
        this.venueLogo = venueLogo;
    }

    /**
     *
     * @return
     * The classPhoto
     */
    public String getClassPhoto() {
        return classPhoto;
    }

    /**
     *
     * @param classPhoto
     * The class_photo
     */
    public void setClassPhoto(String classPhoto) {
        this.classPhoto = classPhoto;
    }

    /**
     *
     * @return
     * The otherTiming
     */
    public List<OtherTiming> getOtherTiming() {
        // Returns the live list, not a copy, so adding or removing entries through it changes this
        // object. It is null only after setOtherTiming(null) or an explicit JSON null.
        return otherTiming;
    }

    /**
     *
     * @param otherTiming
     * The other_timing
     */
    public void setOtherTiming(List<OtherTiming> otherTiming) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.otherTiming = otherTiming;
    }

}
