package com.daltenex.variopass.bean;

import java.util.Date;

/**
 * Local model for the date strip; not read from JSON.
 */
public class DateBean
{
    Date date;
    boolean isSelected=false;

    public DateBean(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected=selected;
    }
}
