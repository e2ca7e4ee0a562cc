/*
 * Gson model of a venue: id, name, a venue_have_class value kept as a string, two address lines
 * and the venue's classes. @SerializedName maps each JSON key to its field. @Expose only matters
 * when Gson is built to skip fields without that annotation.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Venue {

    @SerializedName("venue_id")
    @Expose
    private String venueId;
    @SerializedName("venue_name")
    @Expose
    private String venueName;
    @SerializedName("venue_have_class")
    @Expose
    private String venue_have_class;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    /**
     * Inside this package, Class is bean.Class.
     */
    @SerializedName("classes")
    @Expose
    private List<Class> classes = new ArrayList<Class>();

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenue_have_class() {
        return venue_have_class;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public List<Class> getClasses() {
        return classes;
    }
}
