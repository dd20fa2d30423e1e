/*
 * Immutable pairing of a dialling code with a country name: both are fixed in the constructor and
 * only read back through the two getters.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

/**
 * A country and its dialling code.
 */
public class CountryCode {

    private final String code;

    private final String name;

    public CountryCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
