package com.rallelin.youhuu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the 11-character video id in the usual YouTube link forms (watch?v=, youtu.be/, embed/,
 * v/, shorts/).
 */
public class YoutubeUtils {

    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /**
     * @return the id, or null when the link holds none
     */
    public static String getYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
