/*
 * Bundles a user id with the list of chosen plans, held as PostPlanDetails entries, so both can be
 * sent together.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class PostPlanBean {

    private String user_id;
    private List<PostPlanDetails> plan;
    /**
     * Leaves both fields null until they are set, so the getters return null before then.
     */
    public PostPlanBean()
    {

    }
    public void setUser_id(String user_id)
    {
        this.user_id= user_id;
    }
    public PostPlanBean( List<PostPlanDetails> plan,String user_id)
    {
        // Stores the caller's list by reference, so later changes to that list are visible here.
        this.plan=plan;
        this.user_id=user_id;
    }
    public String getUser_id() {
        return user_id;
    }

    public List<PostPlanDetails> getPlan() {
        return plan;
    }

    public void setPlan(List<PostPlanDetails> plan) {
        this.plan = plan;
    }


}
