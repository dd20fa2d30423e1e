// Stand-in for the meeting SDK's converter registry (us.zoom.proguard.PhoneNumberProtoProvider), which no
// registry serves: the SDK's native part registers no converter here, so there is none.
package us.zoom.proguard;

public class PhoneNumberProtoProvider {
    private static PhoneNumberProtoConverter converter;

    public static PhoneNumberProtoConverter getConverter() {
        return converter;
    }
}
