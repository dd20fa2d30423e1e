package app.notification;

import dg.a_2;
import dg.c_2;

public class NotificationItem {

    /**
     * Kept as raw strings, as is updatedOn; nothing here parses or checks them, so comparing two
     * of them compares text, not time.
     */
    @c_2("created_on")
    @a_2
    private String createdOn;
    /**
     * Typed as Object, like imgUrl and weblinkUrl, so any value type can be held; test with
     * instanceof before casting to String.
     */
    @c_2("deeplink_url")
    @a_2
    private Object deeplinkUrl;
    @c_2("id")
    @a_2
    private String id;
    @c_2("img_url")
    @a_2
    private Object imgUrl;
    @c_2("lb_name")
    @a_2
    private String lb_name;
    @c_2("message")
    @a_2
    private String message;
    @c_2("sub_id")
    @a_2
    private String sub_id;
    @c_2("sub_name")
    @a_2
    private String sub_name;
    @c_2("sub_offer")
    @a_2
    private String sub_offer;
    @c_2("subject")
    @a_2
    private String subject;
    @c_2("updated_on")
    @a_2
    private String updatedOn;
    @c_2("weblink_url")
    @a_2
    private Object weblinkUrl;

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Returns whatever object was stored, unchanged; null when never set.
     */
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
