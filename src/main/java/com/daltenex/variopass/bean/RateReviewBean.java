/*
 * Represents one review read from JSON: a rating, commenter name, comment text, time and photo,
 * plus a succ status. @SerializedName binds each field to its JSON key, and each field is marked
 * with @Expose.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateReviewBean {

    /**
     * The rating is a string, so numeric use needs parsing, which throws on null or malformed
     * text.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("name_commentor")
    @Expose
    private String nameCommentor;
    @SerializedName("review_com")
    @Expose
    private String reviewCom;
    /**
     * review_time is kept as raw text, with no parsing or format check here.
     */
    @SerializedName("review_time")
    @Expose
    private String reviewTime;
    /**
     * photo is a plain string; nothing here checks whether it is a path, a URL or empty.
     */
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * It has no Javadoc, unlike the fields around it, but maps the same way; each review object
     * carries its own succ value.
     */
    @SerializedName("succ")
    @Expose
    private String succ;

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     * 
     * @return
     *     The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * 
     * @param rating
     *     The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * 
     * @return
     *     The nameCommentor
     */
    public String getNameCommentor() {
        return nameCommentor;
    }

    /**
     * 
     * @param nameCommentor
     *     The name_commentor
     */
    public void setNameCommentor(String nameCommentor) {
        this.nameCommentor = nameCommentor;
    }

    /**
     * 
     * @return
     *     The reviewCom
     */
    public String getReviewCom() {
        return reviewCom;
    }

    /**
     * 
     * @param reviewCom
     *     The review_com
     */
    public void setReviewCom(String reviewCom) {
        this.reviewCom = reviewCom;
    }

    /**
     * 
     * @return
     *     The reviewTime
     */
    public String getReviewTime() {
        return reviewTime;
    }

    /**
     * 
     * @param reviewTime
     *     The review_time
     */
    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    /**
     * 
     * @return
     *     The photo
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * 
     * @param photo
     *     The photo
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
