/*
 * Carries the fields of a login exchange: auth token, person key, user name and status, a message
 * with a succ status, and a mobile number with a one-time code. Every value is a string. The
 * fields are package-private with plain getters and setters, so classes in this package can also
 * read and write them directly.
 */
package com.daltenex.variopass.bean;

public class LoginBean {

    String auth_token;
    String comm_status;
    String person_id_fk;
    String pinka_end_date;
    String msg;
    String succ;
    String user_name;
    String user_status;

    public String getMob_no() {
        return mob_no;
    }

    public void setMob_no(String mob_no) {
        this.mob_no = mob_no;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * These fields are declared below the accessors that use them; neither has an initializer, so
     * their position has no effect on access or on their null starting value.
     */
    String mob_no;

    String otp;
    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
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

    public String getPerson_id_fk() {
        return person_id_fk;
    }

    public void setPerson_id_fk(String person_id_fk) {
        this.person_id_fk = person_id_fk;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getComm_status() {
        return comm_status;
    }

    public void setComm_status(String comm_status) {
        this.comm_status = comm_status;
    }

    /**
     * Returned as the raw string; no date parsing happens here, so format checks fall to callers.
     */
    public String getPinka_end_date() {
        return pinka_end_date;
    }

    public void setPinka_end_date(String pinka_end_date) {
        this.pinka_end_date = pinka_end_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
