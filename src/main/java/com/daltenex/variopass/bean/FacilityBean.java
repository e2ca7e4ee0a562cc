/*
 * Wraps a facility_succ string and a list of FacilityDataBean entries. The list starts empty, and
 * setFacility_data stores the caller's list reference, so passing null there makes the getter
 * return null.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class FacilityBean
{
    String facility_succ;
    List<FacilityDataBean> facility_data = new ArrayList<>();

    public String getFacility_succ() {
        return facility_succ;
    }

    public void setFacility_succ(String facility_succ) {
        this.facility_succ = facility_succ;
    }

    public List<FacilityDataBean> getFacility_data() {
        return facility_data;
    }

    public void setFacility_data(List<FacilityDataBean> facility_data) {
        this.facility_data = facility_data;
    }
}
