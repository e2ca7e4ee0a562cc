/*
 * One facility's name and its image value, read by Gson.
 */
package com.daltenex.variopass.bean;

public class FacilityDataBean
{
    String facility_name;
    String facility_image;

    public String getFacility_name() {
        return facility_name;
    }

    public String getFacility_image() {
        return facility_image;
    }
}
