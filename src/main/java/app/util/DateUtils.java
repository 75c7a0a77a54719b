/*
 * Adds formatDurationTime to the inherited TimeUtils helpers.
 */
package app.util;

/**
 * 日期工具：TimeUtils 的方法之外加上播放器用的时长格式。
 */
public class DateUtils extends TimeUtils {

    /**
     * 播放时长：不足1小时为 mm:ss，否则 H:mm:ss。
     */
    public static String formatDurationTime(long timeMs) {
        if (timeMs < 0) timeMs = 0;
        long totalSeconds = timeMs / 1000;
        long hour = totalSeconds / 3600;
        long minute = totalSeconds % 3600 / 60;
        long second = totalSeconds % 60;
        // For example, 65000 ms gives "01:05", and 3725000 ms is 3725 s, so 1 h 2 min 5 s, giving
        // "1:02:05". Hours are not zero-padded, and negative input shows "00:00".
        String text = (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
        return hour > 0 ? hour + ":" + text : text;
    }
}
