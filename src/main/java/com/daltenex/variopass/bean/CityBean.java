/*
 * One city as read by Gson: id, name and status, plus a succ code, all kept as strings.
 */
package com.daltenex.variopass.bean;

public class CityBean
{
    String succ;
    String city_id;
    String city_name;
    String city_status;

    public String getSucc() {
        return succ;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_status() {
        return city_status;
    }
}
