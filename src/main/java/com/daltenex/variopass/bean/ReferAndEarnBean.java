/*
 * Holds the texts and values of a referral offer: title, subtitle, code label, description,
 * referral code, two price strings and a succ status, all plain strings with getters and setters.
 */
package com.daltenex.variopass.bean;

public class ReferAndEarnBean {

    /**
     * The fields are package-private, so code in the same package can bypass the accessors.
     */
    String title;
    String sub_title;
    String code_title;
    String desc;
    String ref_code;
    String succ;
    /**
     * The prices are strings, so any sum or comparison requires parsing them and checking for null
     * or non-numeric text first.
     */
    String txn_price;
    String cam_price;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getCode_title() {
        return code_title;
    }

    public void setCode_title(String code_title) {
        this.code_title = code_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getTxn_price() {
        return txn_price;
    }

    public void setTxn_price(String txn_price) {
        this.txn_price = txn_price;
    }

    public String getCam_price() {
        return cam_price;
    }

    public void setCam_price(String cam_price) {
        this.cam_price = cam_price;
    }

    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

}
