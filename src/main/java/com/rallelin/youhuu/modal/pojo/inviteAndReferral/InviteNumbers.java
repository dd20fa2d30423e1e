/*
 * Wraps a list of ContactInfo entries read from the JSON key "numbers". The list starts as null,
 * not empty, until something is set.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InviteNumbers {
    @SerializedName("numbers")
    @Expose
    private List<ContactInfo> numbers = null;

    public List<ContactInfo> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<ContactInfo> numbers) {
        this.numbers = numbers;
    }
}
