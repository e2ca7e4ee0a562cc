/*
 * Gson model of the class-list response: a succ code, a message, class rows and error-message
 * entries. Both lists start empty, so a response without those keys gives empty lists rather than
 * null.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class AllClassesMainBean
{
    String succ;
    String msg;
    List<AllClassesBean> data = new ArrayList<>();
    List<ErrorMsgBean> err_msg = new ArrayList<>();

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public List<AllClassesBean> getData() {
        return data;
    }

    public List<ErrorMsgBean> getErr_msg() {
        return err_msg;
    }
}
