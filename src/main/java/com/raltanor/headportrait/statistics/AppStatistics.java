package com.raltanor.headportrait.statistics;

/**
 * Counts of the app's entries kept for its statistics while it runs.
 */
public class AppStatistics {
    /** Times the older album was opened from WeChat rather than from the app's own album button. */
    public static int weixinAlbumCount;
}
