/*
 * Holds one user notification: subject, message, subscription and offer ids and names, timestamps,
 * and optional links and image. Gson binds each field to its annotated key. The two dates stay as
 * strings, with no parsing here.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * Typed Object, like imgUrl and weblinkUrl, so Gson picks the Java type from the JSON value: a
     * string becomes String, a number a Double, an object a map, and null stays null. Callers must
     * check the type with instanceof before casting.
     */
    @SerializedName("deeplink_url")
    @Expose
    private Object deeplinkUrl;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("img_url")
    @Expose
    private Object imgUrl;
    @SerializedName("lb_name")
    @Expose
    private String lb_name;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * sub_id, sub_name and sub_offer are independent strings, and nothing here requires them to be
     * set together.
     */
    @SerializedName("sub_id")
    @Expose
    private String sub_id;
    @SerializedName("sub_name")
    @Expose
    private String sub_name;
    @SerializedName("sub_offer")
    @Expose
    private String sub_offer;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;
    @SerializedName("weblink_url")
    @Expose
    private Object weblinkUrl;

    public String getCreatedOn() {
        return createdOn;
    }

    public Object getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getId() {
        return id;
    }

    public Object getImgUrl() {
        return imgUrl;
    }

    public String getLb_name() {
        return lb_name;
    }

    public String getMessage() {
        return message;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSub_offer() {
        return sub_offer;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public Object getWeblinkUrl() {
        return weblinkUrl;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Accepts any object, so a caller can store a value of a different type than the one Gson
     * produced. Readers must cope with both.
     */
    public void setDeeplinkUrl(Object deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(Object imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLb_name(String lb_name) {
        this.lb_name = lb_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setSub_offer(String sub_offer) {
        this.sub_offer = sub_offer;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setWeblinkUrl(Object weblinkUrl) {
        this.weblinkUrl = weblinkUrl;
    }

}
