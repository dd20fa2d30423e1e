/*
 * Holds one class entry that Gson reads from JSON. Each field's @SerializedName gives its JSON
 * key, and @Expose keeps the field when Gson is set to skip unannotated fields. A nested
 * CourseDetails is filled from the additional_info object. Methods only store and return values
 * and never check or convert them.
 */
package app.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassItem {
    @SerializedName("additional_info")
    @Expose
    private CourseDetails additionalInfo;
    @SerializedName("bucket_type")
    @Expose
    private String bucket_type = "";
    @SerializedName("class_link")
    @Expose
    private String classLink;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("class_time")
    @Expose
    private Long classTime;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("offerprice")
    @Expose
    private String offerprice;
    @SerializedName("type")
    @Expose
    private String type = "";
    @SerializedName("zoom_jwt_token")
    @Expose
    private String zoom_jwt_token;
    @SerializedName("use_wise")
    @Expose
    private boolean useWise = false;
    @SerializedName("in_app")
    @Expose
    private boolean inApp = false;
    @SerializedName("is_lock")
    @Expose
    private boolean isLock = false;

    public String getBucket_type() {
        return bucket_type;
    }

    public void setBucket_type(String bucket_type) {
        this.bucket_type = bucket_type;
    }

    public boolean isInApp() {
        return inApp;
    }

    public void setInApp(boolean inApp) {
        this.inApp = inApp;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getZoom_jwt_token() {
        return zoom_jwt_token;
    }

    public void setZoom_jwt_token(String zoom_jwt_token) {
        this.zoom_jwt_token = zoom_jwt_token;
    }
    public String getId() {
        return id;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getClassName() {
        return className;
    }

    public CourseDetails getAdditionalInfo() {
        return additionalInfo;
    }

    public Long getClassTime() {
        return classTime;
    }

    public String getOfferprice() {
        return offerprice;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdditionalInfo(CourseDetails additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setClassLink(String classLink) {
        this.classLink = classLink;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassTime(Long classTime) {
        this.classTime = classTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOfferprice(String offerprice) {
        this.offerprice = offerprice;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Takes a boxed Boolean but stores it in a primitive field, so a null argument throws
     * NullPointerException on unboxing.
     */
    public void setUseWise(Boolean useWise) {
        this.useWise = useWise;
    }
    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getUseWise() {
        return useWise;
    }

}
