/*
 * Models a business's location summary read from JSON. @SerializedName binds each field to a
 * snake_case key, the counts arrive as strings, and venues holds a nested list of Venue entries.
 * Every field also carries @Expose, so a Gson instance set to skip unexposed fields still maps all
 * of them.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocationDetails {

    @SerializedName("business_name")
    @Expose
    private String business_name;

    @SerializedName("succ")
    @Expose
    private String succ;
    @SerializedName("class_images")
    @Expose
    private String classImages;

    /**
     * Kept as a string, like no_of_class below, so any arithmetic needs parsing first and must
     * handle a missing or non-numeric value.
     */
    @SerializedName("no_of_venue")
    @Expose
    private String noOfVenue;
    @SerializedName("no_of_class")
    @Expose
    private String noOfClass;

    /**
     * Starts as an empty list rather than null, so callers can iterate when the object is built by
     * hand or the venues key is absent; a venues key in the JSON replaces this list.
     */
    @SerializedName("venues")
    @Expose
    private List<Venue> venues = new ArrayList<Venue>();


    /**
     *
     * @return
     * The businessName
     */
    public String getBusiness_name() {
        return business_name;
    }

    /**
     *
     * @param business_name
     * The business_name
     */
    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     *
     * @return
     * The classImages
     */
    public String getClassImages() {
        return classImages;
    }

    /**
     *
     * @param classImages
     * The class_images
     */
    public void setClassImages(String classImages) {
        this.classImages = classImages;
    }

    /**
     *
     * @return
     * The noOfVenue
     */
    public String getNoOfVenue() {
        return noOfVenue;
    }

    /**
     *
     * @param noOfVenue
     * The no_of_venue
     */
    public void setNoOfVenue(String noOfVenue) {
        this.noOfVenue = noOfVenue;
    }

    /**
     *
     * @return
     * The noOfClass
     */
    public String getNoOfClass() {
        return noOfClass;
    }

    /**
     *
     * @param noOfClass
     * The no_of_class
     */
    public void setNoOfClass(String noOfClass) {
        this.noOfClass = noOfClass;
    }

    /**
     *
     * @return
     * The venues
     */
    public List<Venue> getVenues() {
        return venues;
    }

    /**
     *
     * @param venues
     * The venues
     */
    public void setVenues(List<Venue> venues) {
        // Stores the given reference without copying and accepts null, which would undo the
        // empty-list default.
        this.venues = venues;
    }

}
