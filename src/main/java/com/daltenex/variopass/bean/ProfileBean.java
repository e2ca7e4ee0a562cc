/*
 * Gson model of the user's profile: succ code and message, then names, email, gender, date of
 * birth, phone and photo. Each is a string as sent, with no parsing of the date or checking of the
 * other values. A key missing from the JSON leaves its field null.
 */
package com.daltenex.variopass.bean;

public class ProfileBean
{
    String succ;
    String msg;
    String first_name;
    String last_name;
    String email_id;
    String gender;
    String dob;
    String phone;
    String photo;

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }
}
