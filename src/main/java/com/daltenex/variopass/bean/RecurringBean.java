/*
 * A name and value pair read by Gson, with a selection flag that starts false and is set through
 * setIsSelected.
 */
package com.daltenex.variopass.bean;

public class RecurringBean
{
    String name;
    String value;
    boolean isSelected=false;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected=selected;
    }
}
