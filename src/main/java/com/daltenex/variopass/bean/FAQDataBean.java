/*
 * One question and its answer, read by Gson.
 */
package com.daltenex.variopass.bean;

public class FAQDataBean
{
    String question;
    String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
