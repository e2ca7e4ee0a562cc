/*
 * Pairs a plan id with a rec_value string; with no accessors, only field access or a field-binding
 * mapper can read them.
 */
package com.daltenex.variopass.bean;

public class PostPlanDetails {
    String plan_id;
    String rec_value;

    public PostPlanDetails()
    {

    }
    public PostPlanDetails(String plan_id,String rec_value) {
        this.plan_id=plan_id;
        this.rec_value=rec_value;
    }

}
