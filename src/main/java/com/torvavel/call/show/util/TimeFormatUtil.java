/*
 * Turns a count of seconds into minutes and seconds text.
 */
package com.torvavel.call.show.util;

import java.util.Locale;

/** Durations as text. */
public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    /** Seconds as "mm:ss". */
    public static String formatDuration(long seconds) {
        // 125 gives "02:05"; minutes do not roll into hours, so 3725 gives "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
