/*
 * Holds wallet and amount figures for a plan payment: wallet balance, amount left after the
 * balance, wallet amount used, discount, plan total, a message and a succ status, all as strings.
 */
package com.daltenex.variopass.bean;

public class WalletStatusBean {

    String vario_bal;
    String after_vario_bal_total_amount;
    String msg;
    String succ;
    String vario_wallet_use;
    /**
     * Every amount is a string, and nothing here checks that plan total, discount, wallet use and
     * remaining amount agree, so any arithmetic must parse each value and handle null or
     * non-numeric text.
     */
    String disc_amt;
    String total_plan_amt;


    public String getTotal_plan_amt() {
        return total_plan_amt;
    }

    public void setTotal_plan_amt(String total_plan_amt) {
        this.total_plan_amt = total_plan_amt;
    }

    public String getDisc_amt() {
        return disc_amt;
    }

    public void setDisc_amt(String disc_amt) {
        this.disc_amt = disc_amt;
    }


    public String getVario_wallet_use() {
        return vario_wallet_use;
    }

    public void setVario_wallet_use(String vario_wallet_use) {
        this.vario_wallet_use = vario_wallet_use;
    }



    public String getVario_bal() {
        return vario_bal;
    }

    public void setVario_bal(String vario_bal) {
        this.vario_bal = vario_bal;
    }
    public String getAfter_vario_bal_total_amount() {
        return after_vario_bal_total_amount;
    }

    public void setAfter_vario_bal_total_amount(String after_vario_bal_total_amount) {
        this.after_vario_bal_total_amount = after_vario_bal_total_amount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

}
