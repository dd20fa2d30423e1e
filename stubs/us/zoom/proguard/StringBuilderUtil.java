// Stand-in for the meeting SDK's string builder helper (us.zoom.proguard.StringBuilderUtil), which no registry
// serves.
package us.zoom.proguard;

public class StringBuilderUtil {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
