// Stand-in for the meeting SDK's string concatenation helper (us.zoom.proguard.StringConcatUtil), which no
// registry serves.
package us.zoom.proguard;

public class StringConcatUtil {
    public static String concat(String first, String second) {
        return first + second;
    }
}
