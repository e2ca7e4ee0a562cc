/*
 * Maps one business record from JSON through Gson: the annotated keys fill the id, name, profile
 * photo, and the venue and class counts. Gson writes the fields by reflection rather than through
 * the setters, and all values stay strings.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {

    /**
     * A missing succ key leaves this null; the class attaches no meaning to its value.
     */
    @SerializedName("succ")
    @Expose
    private String succ;
    /**
     * busi_id_pk is kept as text, so ids compare with equals rather than numerically; for example
     * "007" and "7" count as different ids.
     */
    @SerializedName("busi_id_pk")
    @Expose
    private String busiIdPk;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    /**
     * no_of_venue and no_of_class are text. Integer.parseInt on them throws NumberFormatException
     * for empty, non-numeric or null input, so callers must guard the conversion.
     */
    @SerializedName("no_of_venue")
    @Expose
    private String noOfVenue;
    @SerializedName("no_of_class")
    @Expose
    private String noOfClass;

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
     * The busiIdPk
     */
    public String getBusiIdPk() {
        return busiIdPk;
    }

    /**
     *
     * @param busiIdPk
     * The busi_id_pk
     */
    public void setBusiIdPk(String busiIdPk) {
        this.busiIdPk = busiIdPk;
    }

    /**
     *
     * @return
     * The businessName
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     *
     * @param businessName
     * The business_name
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     *
     * @return
     * The profilePhoto
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     *
     * @param profilePhoto
     * The profile_photo
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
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

}
