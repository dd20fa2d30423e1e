/*
 * Turns an epoch-millisecond moment into an English phrase by comparing its age with fixed unit
 * lengths, from "just now" up to whole years, with each count rounded down.
 */
package com.rallelin.youhuu.util;

/**
 * Says how long ago a moment (epoch milliseconds) was, e.g. "just now", "5 minutes ago",
 * "yesterday", "3 weeks ago".
 */
public class TimeAgoFormatter {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    /**
     * Months count as 30 days and years as 365, so ages at those scales are approximate.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    public String timeAgo(long time) {
        // A moment in the future gives a negative difference and so "just now". An age of 3 h 59
        // min gives "3 hours ago" by integer division.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        } else if (diff < WEEK) {
            return diff / DAY + " days ago";
        } else if (diff < 2 * WEEK) {
            return "a week ago";
        } else if (diff < MONTH) {
            return diff / WEEK + " weeks ago";
        } else if (diff < 2 * MONTH) {
            return "a month ago";
        } else if (diff < YEAR) {
            return diff / MONTH + " months ago";
        } else if (diff < 2 * YEAR) {
            return "a year ago";
        }
        return diff / YEAR + " years ago";
    }
}
