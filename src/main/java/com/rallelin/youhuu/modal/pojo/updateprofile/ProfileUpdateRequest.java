/*
 * Carries mobile, source, child class and child name for a profile update, with Gson mapping each
 * field to the key in its @SerializedName, so the JSON uses child_class and child_name while Java
 * uses camelCase. Unset fields stay null, and Gson leaves null fields out of its output by
 * default.
 */
package com.rallelin.youhuu.modal.pojo.updateprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdateRequest {

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("child_class")
    @Expose
    private String childClass;

    @SerializedName("child_name")
    @Expose
    private String childName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChildClass() {
        return childClass;
    }

    public void setChildClass(String childClass) {
        this.childClass = childClass;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

}
