/*
 * Plain holder for a business listing: id, name, venue and class counts, photo reference and a
 * succ status, all as strings.
 */
package com.daltenex.variopass.bean;

public class LocationsBean {

    String busi_id_pk;
    String business_name;
    String no_of_venue;
    String no_of_class;
    String profile_photo;
    String succ;

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }
    public String getBusi_id_pk() {
        return busi_id_pk;
    }

    public void setBusi_id_pk(String busi_id_pk) {
        this.busi_id_pk = busi_id_pk;
    }

    /**
     * The accessor names differ from the field: PhotoUrl reads and writes profile_photo, so a
     * mapper that binds fields, as Gson does, sees profile_photo and not photoUrl.
     */
    public String getPhotoUrl() {
        return profile_photo;
    }

    public void setPhotoUrl(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getBusinessName() {
        return business_name;
    }

    public void setBusinessName(String business_name) {
        this.business_name = business_name;
    }

    /**
     * No_Locations is backed by no_of_venue, and No_classes below is backed by no_of_class.
     */
    public String getNo_Locations() {
        return no_of_venue;
    }

    public void setNo_Locations(String no_of_venue) {
        this.no_of_venue = no_of_venue;
    }

    public String getNo_classes() {
        return no_of_class;
    }

    public void setNo_classes(String no_of_class) {
        this.no_of_class = no_of_class;
    }
}
