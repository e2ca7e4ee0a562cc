/*
 * One selectable category: id, name and picture value, read by Gson.
 */
package com.daltenex.variopass.bean;

public class SelectionsDetailsBean
{
    String cat_id;
    String cat_name;
    String cat_pic;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_pic() {
        return cat_pic;
    }
}
