/*
 * One category as read by Gson: its id and name, plus a succ code, all kept as strings.
 */
package com.daltenex.variopass.bean;

public class CategoryBean
{
    String succ;
    String cat_id;
    String cat_name;

    public String getSucc() {
        return succ;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
