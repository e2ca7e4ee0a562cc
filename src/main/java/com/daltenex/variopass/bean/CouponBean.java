/*
 * Holds five strings, total_plan_amt, disc_amt, desc, succ and after_vario_bal_total_amount, each
 * stored and returned unparsed.
 */
package com.daltenex.variopass.bean;

public class CouponBean
{
    /**
     * Nothing here derives disc_amt or the after-balance total from total_plan_amt; each value is
     * whatever its setter last received.
     */
    String total_plan_amt;
    String succ;
    String disc_amt;
    String desc;
    String after_vario_bal_total_amount;

    public String getSucc() {
        return succ;
    }

    public String getTotal_plan_amt() {
        return total_plan_amt;
    }

    public void setTotal_plan_amt(String total_plan_amt) {
        this.total_plan_amt = total_plan_amt;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getDisc_amt() {
        return disc_amt;
    }

    public void setDisc_amt(String disc_amt) {
        this.disc_amt = disc_amt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAfter_vario_bal_total_amount() {
        return after_vario_bal_total_amount;
    }

    public void setAfter_vario_bal_total_amount(String after_vario_bal_total_amount) {
        this.after_vario_bal_total_amount = after_vario_bal_total_amount;
    }
}
