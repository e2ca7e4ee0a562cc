/*
 * Holds one selectable named entry with a string key and a selected flag; toString returns only
 * the name, so any text rendering of the object shows that name.
 */
package com.daltenex.variopass.bean;

public class IntensityBean {

    String name;
    String id_pk;

    /**
     * The field initializer for selected runs before this body, so the flag passed in always
     * replaces its false default.
     */
    public IntensityBean(String name, String id_pk, boolean selected) {
        this.name = name;
        this.id_pk = id_pk;
        this.selected = selected;
    }

    boolean selected = false;

    public String toString() {
        return name ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_pk() {
        return id_pk;
    }

    public void setId_pk(String id_pk) {
        this.id_pk = id_pk;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
