/*
 * Maps one inbox message from JSON through Gson. Each annotated field takes the value of its key:
 * subject and message text, a time string, the class, business and venue names, the linked class
 * id, the message id and a profile photo. Gson sets the fields directly, so the setters serve only
 * hand-built instances. Every value stays a raw string, and nothing here parses the time or links
 * the message to other beans.
 */
package com.daltenex.variopass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxBean {


    @SerializedName("succ")
    @Expose
    private String succ;
    /**
     * time is kept as the server's text with no parsing, so sorting or formatting needs the caller
     * to know the format. String order matches time order only when the format is fixed-width with
     * the largest unit first; for example, "09:05" sorts before "10:00", but "9:05" sorts after
     * it.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("sub")
    @Expose
    private String sub;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * class_id_fk holds a class id as text, so matching it against another bean's class id needs
     * an exact string comparison.
     */
    @SerializedName("class_id_fk")
    @Expose
    private String classIdFk;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("venue_name")
    @Expose
    private String venueName;
    /**
     * inbox_id_pk is text too, so two ids are equal only when they match character for character.
     */
    @SerializedName("inbox_id_pk")
    @Expose
    private String inboxIdPk;
    /**
     * A missing profile_photo key leaves this null, and nothing here substitutes a default.
     */
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;

    /**
     *
     * @return
     * The succ
     */
    public String getSucc() {
        return succ;
    }

    /**
     *
     * @param succ
     * The succ
     */
    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     *
     * @return
     * The className
     */
    public String getClassName() {
        return className;
    }

    /**
     *
     * @param className
     * The class_name
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     *
     * @return
     * The sub
     */
    public String getSub() {
        return sub;
    }

    /**
     *
     * @param sub
     * The sub
     */
    public void setSub(String sub) {
        this.sub = sub;
    }

    /**
     *
     * @return
     * The msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     *
     * @param msg
     * The msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     *
     * @return
     * The classIdFk
     */
    public String getClassIdFk() {
        return classIdFk;
    }

    /**
     *
     * @param classIdFk
     * The class_id_fk
     */
    public void setClassIdFk(String classIdFk) {
        this.classIdFk = classIdFk;
    }

    /**
     *
     * @return
     * The businessName
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     *
     * @param businessName
     * The business_name
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     *
     * @return
     * The venueName
     */
    public String getVenueName() {
        return venueName;
    }

    /**
     *
     * @param venueName
     * The venue_name
     */
    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    /**
     *
     * @return
     * The inboxIdPk
     */
    public String getInboxIdPk() {
        return inboxIdPk;
    }

    /**
     *
     * @param inboxIdPk
     * The inbox_id_pk
     */
    public void setInboxIdPk(String inboxIdPk) {
        this.inboxIdPk = inboxIdPk;
    }

    /**
     * Unlike the documented accessors above, the time and profilePhoto pairs carry no Javadoc, but
     * they work the same way, reading and writing the field directly.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
