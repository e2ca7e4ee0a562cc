package com.daltenex.variopass.bean;

import java.util.HashMap;

public class PaymentOptionsBean
{
    String name;
    String ID;
    /**
     * Gateway parameters (MID, WEBSITE, Channel_ID, Industry_type_ID); Gson maps the JSON object
     * into the map.
     */
    HashMap<String, String> pay_det = new HashMap<>();
    boolean isSelected=false;

    public String getName() {
        return name;
    }

    public String getID() {
        return ID;
    }

    public HashMap<String, String> getPay_det() {
        return pay_det;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected=selected;
    }
}
