// Stand-in for the meeting SDK's string helper (us.zoom.proguard.StringUtil), which no registry serves.
package us.zoom.proguard;

public class StringUtil {
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.isEmpty();
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }
}
