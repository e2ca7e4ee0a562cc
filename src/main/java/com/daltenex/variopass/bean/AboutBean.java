/*
 * Carries four independent text values, each kept in a package-visible field behind a plain getter
 * and setter with no checks or conversion, so a value reads back exactly as it was last stored.
 */
package com.daltenex.variopass.bean;

public class AboutBean
{
    /**
     * All four fields start as null and stay null until their setter runs, so code that reads them
     * earlier must handle null.
     */
    String about_us;
    String facebook_link;
    String legal;
    String play_store_link;

    public String getAbout_us ()
    {
        return about_us;
    }

    public void setAbout_us (String about_us)
    {
        this.about_us = about_us;
    }

    public String getFacebook_link ()
    {
        return facebook_link;
    }

    public void setFacebook_link (String facebook_link)
    {
        this.facebook_link = facebook_link;
    }

    public String getLegal ()
    {
        return legal;
    }

    public void setLegal (String legal)
    {
        this.legal = legal;
    }

    public String getPlay_store_link ()
    {
        return play_store_link;
    }

    public void setPlay_store_link (String play_store_link)
    {
        this.play_store_link = play_store_link;
    }

}
