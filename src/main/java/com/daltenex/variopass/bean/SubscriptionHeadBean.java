/*
 * Groups plans under one module, giving its id and name and listing its SubscriptionVariedPlanBean
 * entries in module_details.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class SubscriptionHeadBean {

    String mod_id_pk;
    String module_name;
    /**
     * Null until set; setModule_details stores the given list by reference, so later edits to that
     * list show through the getter.
     */
    List<SubscriptionVariedPlanBean> module_details;

    public String getMod_id_pk() {
        return mod_id_pk;
    }

    public void setMod_id_pk(String mod_id_pk) {
        this.mod_id_pk = mod_id_pk;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public List<SubscriptionVariedPlanBean> getModule_details() {
        return module_details;
    }

    public void setModule_details(List<SubscriptionVariedPlanBean> module_details) {
        this.module_details = module_details;
    }
}
