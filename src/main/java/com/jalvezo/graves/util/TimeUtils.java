package com.jalvezo.graves.util;

/** Formats durations for chat and holograms. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Whole hours, minutes and seconds, leading zero units left out: 350000 gives "5m 50s", 3725000 gives
     * "1h 2m 5s" and 0 gives "0s".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the sub-second part: 1999 gives "1s".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        // Once hours show, zero minutes and seconds still print: 3600000 gives "1h 0m 0s".
        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }
}
