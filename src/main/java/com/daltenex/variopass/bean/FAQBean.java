/*
 * Gson model of the FAQ reply. The JSON key "data" fills faqDataBeans through @SerializedName. The
 * list starts empty, so a missing key gives no entries.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FAQBean
{
    String succ;
    String msg;
    @SerializedName("data")
    List<FAQDataBean> faqDataBeans = new ArrayList<>();

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public List<FAQDataBean> getFaqDataBeans() {
        return faqDataBeans;
    }
}
