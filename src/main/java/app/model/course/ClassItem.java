package app.model.course;

import dg.a_2;
import dg.c_2;

public class ClassItem {
    /**
     * additional_info holds a nested CourseDetails and stays null unless provided.
     */
    @c_2("additional_info")
    @a_2
    private CourseDetails additionalInfo;
    /**
     * bucket_type and type start as empty strings, so their getters return "" rather than null
     * unless a setter stores null.
     */
    @c_2("bucket_type")
    @a_2
    private String bucket_type = "";
    @c_2("class_link")
    @a_2
    private String classLink;
    @c_2("class_name")
    @a_2
    private String className;
    /**
     * classTime is a boxed Long and may be null. Unboxing it for time arithmetic without a check
     * throws NullPointerException.
     */
    @c_2("class_time")
    @a_2
    private Long classTime;
    @c_2("description")
    @a_2
    private String description;
    @c_2("id")
    @a_2
    private String id;
    @c_2("image")
    @a_2
    private String image;
    @c_2("offerprice")
    @a_2
    private String offerprice;
    @c_2("type")
    @a_2
    private String type = "";
    @c_2("zoom_jwt_token")
    @a_2
    private String zoom_jwt_token;
    @c_2("use_wise")
    @a_2
    private boolean useWise = false;
    @c_2("in_app")
    @a_2
    private boolean inApp = false;
    /**
     * The field is named isLock, but its accessors are isLock() and setLock(boolean).
     */
    @c_2("is_lock")
    @a_2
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
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     * getUseWise never returns null and starts as false.
     */
    public void setUseWise(Boolean useWise) {
        this.useWise = useWise;
    }
    public Boolean getUseWise() {
        return useWise;
    }

}
