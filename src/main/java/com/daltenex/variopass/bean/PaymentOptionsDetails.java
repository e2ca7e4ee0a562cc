/*
 * Holds four string settings, MID, WEBSITE, Channel_ID and Industry_type_ID, with plain accessors
 * and no validation, so a null or empty value passes through unchanged.
 */
package com.daltenex.variopass.bean;

public class PaymentOptionsDetails {
    /**
     * The field names keep their upper-case and mixed spelling; if a field-binding mapper reads
     * this class, these exact names become the keys.
     */
    String MID;
    String WEBSITE;
    String Channel_ID;
    String Industry_type_ID;

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public void setWEBSITE(String WEBSITE) {
        this.WEBSITE = WEBSITE;
    }

    public String getChannel_ID() {
        return Channel_ID;
    }

    public void setChannel_ID(String Channel_ID) {
        this.Channel_ID = Channel_ID;
    }

    public String getIndustry_type_ID() {
        return Industry_type_ID;
    }

    public void setIndustry_type_ID(String Industry_type_ID) {
        this.Industry_type_ID = Industry_type_ID;
    }


}
