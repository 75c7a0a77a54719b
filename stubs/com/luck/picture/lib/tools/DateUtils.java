// Stand-in for PictureSelector's DateUtils (com.luck.picture.lib.tools.DateUtils).
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** A duration in milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatDurationTime(long durationMs) {
        long total = Math.max(0, durationMs) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }
}
