// Stand-in for Google sign-in hints (play-services-auth, com.google.android.gms.auth.api.credentials.Credential):
// an account or phone number the hint picker returns. There are no Google Play services here, so
// the picker never returns one. play-services-auth does not run without them.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {

    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;
    private final String accountType;
    private final String name;
    private final String givenName;

    private Credential(String id, String accountType, String name, String givenName) {
        this.id = id;
        this.accountType = accountType;
        this.name = name;
        this.givenName = givenName;
    }

    public String getId() {
        return id;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getName() {
        return name;
    }

    public String getGivenName() {
        return givenName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountType);
        dest.writeString(name);
        dest.writeString(givenName);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
}
