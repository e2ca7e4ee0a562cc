/*
 * Gson model of the current subscription: succ code and message, then plan code, plan name,
 * current duration and expiry. Every value is kept as a string, exactly as received.
 */
package com.daltenex.variopass.bean;

public class MySubscriptionDetailBean
{
    String succ;
    String msg;
    String plan_code;
    String plan_name;
    String cur_plan_duration;
    String plan_expire;

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlan_code() {
        return plan_code;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getCur_plan_duration() {
        return cur_plan_duration;
    }

    public String getPlan_expire() {
        return plan_expire;
    }
}
