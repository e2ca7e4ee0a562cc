/*
 * Describes one plan: name, amount, id, a recurring string, a list of RecurringBean options, an
 * is_buy string, and a local isPlanSelected flag for marking a choice. Only isPlanSelected has a
 * default, false; every other field is null until set.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class SubscriptionVariedPlanBean {

    String plan_name;
    String plan_amount;
    String plan_id_pk;
    String recurring;
    /**
     * The accessors are named setPlanSelected and getPlanSelected, but a field-binding mapper
     * would use the field name isPlanSelected as the key.
     */
    boolean isPlanSelected = false;


    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    String is_buy;

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getPlan_id_pk() {
        return plan_id_pk;
    }

    public void setPlan_id_pk(String plan_id_pk) {
        this.plan_id_pk = plan_id_pk;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;

    }

    public String getRecurring() {
        return recurring;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }

    public List<RecurringBean> getRecurring_array() {
        return recurring_array;
    }

    public void setRecurring_array(List<RecurringBean> recurring_array) {
        this.recurring_array = recurring_array;
    }

    /**
     * Kept beside recurring, a single string; the two are independent fields, and nothing here
     * keeps them consistent.
     */
    List<RecurringBean> recurring_array;

    public void setPlanSelected(boolean isPlanSelected){
        this.isPlanSelected=isPlanSelected;
    }
    public boolean getPlanSelected(){
        return isPlanSelected;
    }
}
