/*
 * Gson model of a plain reply: succ code and message, with a user id and user status when the
 * server sends them.
 */
package com.daltenex.variopass.bean;

public class CommonSuccMsgBean
{
    String succ;
    String msg;
    String user_id_pk;
    String user_status;

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_id_pk() {
        return user_id_pk;
    }

    public String getUser_status() {
        return user_status;
    }
}
