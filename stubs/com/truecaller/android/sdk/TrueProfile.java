// Stand-in for the Truecaller SDK (com.truecaller.android.sdk), not served by Maven Central: the
// profile a Truecaller user shares. None is ever shared here.
package com.truecaller.android.sdk;

import java.util.Locale;

public class TrueProfile {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String gender;
    public String street;
    public String city;
    public String zipcode;
    public String countryCode;
    public String facebookId;
    public String email;
    public String avatarUrl;
    public String companyName;
    public String jobTitle;
    public Locale userLocale;

    private TrueProfile() {
    }
}
