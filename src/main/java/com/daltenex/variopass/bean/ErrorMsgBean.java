/*
 * One message entry; msg_id is its key and msg_con its text.
 */
package com.daltenex.variopass.bean;

public class ErrorMsgBean
{
    String msg_id;
    String msg_con;

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_con() {
        return msg_con;
    }
}
