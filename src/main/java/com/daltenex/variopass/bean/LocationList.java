/*
 * Represents one area choice from a JSON list, pairing its id and name with a local selected flag
 * that a picker can toggle.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationList {

    
    @SerializedName("area_id_pk")
    @Expose
    private String areaIdPk;
    @SerializedName("area_name")
    @Expose
    private String areaName;

    private boolean selected=false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Each area object carries its own succ value alongside its id and name.
     */
    @SerializedName("succ")
    @Expose
    private String succ;

    /**
     * 
     * @return
     *     The succ
     */
    public String getSucc() {
        return succ;
    }

    /**
     * 
     * @param succ
     *     The succ
     */
    public void setSucc(String succ) {
        this.succ = succ;
    }
    
    /**
     * 
     * @return
     *     The areaIdPk
     */
    public String getAreaIdPk() {
        return areaIdPk;
    }

    /**
     * 
     * @param areaIdPk
     *     The area_id_pk
     */
    public void setAreaIdPk(String areaIdPk) {
        this.areaIdPk = areaIdPk;
    }

    /**
     * 
     * @return
     *     The areaName
     */
    public String getAreaName() {
        return areaName;
    }

    /**
     * 
     * @param areaName
     *     The area_name
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
