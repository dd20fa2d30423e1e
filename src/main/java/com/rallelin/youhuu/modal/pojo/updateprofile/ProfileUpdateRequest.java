package com.rallelin.youhuu.modal.pojo.updateprofile;

import dg.a_2;
import dg.c_2;

/**
 * All four values are nullable strings. childClass is text rather than a number, and nothing here
 * checks that the mobile number or names are non-empty.
 */
public class ProfileUpdateRequest {

    @c_2("mobile")
    @a_2
    private String mobile;

    @c_2("source")
    @a_2
    private String source;

    @c_2("child_class")
    @a_2
    private String childClass;

    @c_2("child_name")
    @a_2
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
