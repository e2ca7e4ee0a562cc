/*
 * Groups plans under a plan type, with its id and name and a list of SubscriptionVariedPlanBean
 * entries; it matches SubscriptionHeadBean in layout but names its list plan_details.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class SubscriptionSubHeadBean {

    String type_id_pk;
    String plan_type_name;
    /**
     * Starts null, so check it before iterating.
     */
    List<SubscriptionVariedPlanBean> plan_details;

    public String getPlan_type_name() {
        return plan_type_name;
    }

    public void setPlan_type_name(String plan_type_name) {
        this.plan_type_name = plan_type_name;
    }

    public String getType_id_pk() {
        return type_id_pk;
    }

    public void setType_id_pk(String type_id_pk) {
        this.type_id_pk = type_id_pk;
    }

    public List<SubscriptionVariedPlanBean> getPlan_details() {
        return plan_details;
    }

    public void setPlan_details(List<SubscriptionVariedPlanBean> plan_details) {
        this.plan_details = plan_details;
    }
}
