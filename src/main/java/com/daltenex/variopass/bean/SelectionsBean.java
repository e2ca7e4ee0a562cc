/*
 * Gson model of a selections reply: a succ code and a list of categories that starts empty.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class SelectionsBean
{
    String succ;
    List<SelectionsDetailsBean> data = new ArrayList<>();

    public String getSucc() {
        return succ;
    }

    public List<SelectionsDetailsBean> getData() {
        return data;
    }
}
