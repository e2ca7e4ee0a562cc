/*
 * Holds one checkout result. It carries customer contact details and ids, an order id, a msg and
 * succ pair, the payment options, the plans total, and the vario_wallet_use, vario_bal and
 * after_vario_bal_total_amount values. Every amount is a String, so any arithmetic needs parsing
 * by the caller, and the class itself only stores and returns values.
 */
package com.daltenex.variopass.bean;

import java.util.List;

public class CheckoutPlanBean
{
    String email_id;
    String phone_num;
    String cust_id;
    String order_id;
    String msg;
    String succ;
    /**
     * Unlike the list fields in the other beans, payment_option starts as null, so
     * getPayment_option returns null until setPayment_option runs and callers must check before
     * iterating.
     */
    List<PaymentOptionsBean> payment_option = null;
    /**
     * Nothing in this class derives after_vario_bal_total_amount from plans_total_amount or
     * vario_bal, or keeps them consistent; each holds whatever its setter last received.
     */
    String plans_total_amount;
    String user_id;

    String vario_wallet_use;
    String vario_bal;
    String after_vario_bal_total_amount;

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public List<PaymentOptionsBean> getPayment_option() {
        return payment_option;
    }

    public String getSucc() {
        return this.succ;
    }

    public String getPlans_total_amount() {
        return plans_total_amount;
    }
    public String getUser_id() {
        return this.user_id;
    }

    /**
     * Stores the given list reference rather than a copy, so changes made through that list later
     * are visible here.
     */
    public void setPayment_option(List<PaymentOptionsBean> payment_option) {
        this.payment_option = payment_option;
    }

    public void setPlans_total_amount(String plans_total_amount) {
        this.plans_total_amount = plans_total_amount;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
