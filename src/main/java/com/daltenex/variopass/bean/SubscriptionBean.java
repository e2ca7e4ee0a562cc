/*
 * Top level of a subscription listing: a wallet value, a succ status, a description and a list of
 * SubscriptionHeadBean groups, which in turn hold the plans.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class SubscriptionBean {

    String vario_wallet;
    String succ;
    String desc;
    /**
     * It has no initializer, so the list is null until set, and callers must check it before
     * iterating.
     */
    List<SubscriptionHeadBean> plan_details;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getVario_wallet() {
        return vario_wallet;
    }

    public void setVario_wallet(String vario_wallet) {
        this.vario_wallet = vario_wallet;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public List<SubscriptionHeadBean> getPlan_details() {
        return plan_details;
    }

    public void setPlan_details(List<SubscriptionHeadBean> plan_details) {
        this.plan_details = plan_details;
    }
}
