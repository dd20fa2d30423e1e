// Stand-in for the meeting SDK's phone number converter (us.zoom.proguard.PhoneNumberProtoConverter), which no
// registry serves: turns a parsed number into the SDK's proto bytes.
package us.zoom.proguard;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public interface PhoneNumberProtoConverter {
    byte[] toProtoBytes(PhoneNumber number);
}
