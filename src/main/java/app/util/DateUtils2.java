/*
 * Inherits every TimeUtils helper and adds Date parsing and formatting that delegate to
 * TimeUtils's parseDateTime and formatMillis.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：TimeUtils 的全部方法，再加上 Date 形式的解析与格式化。
 */
public class DateUtils2 extends TimeUtils {

    /** "yyyy-MM-dd HH:mm:ss" 转 Date；空或解析失败为当前时间。 */
    public static Date parseDate(String str) {
        if (AppUtils.isEmptyString(str)) {
            return new Date();
        }
        return parseDateTime(str);
    }

    /** "yyyy-MM-dd"。 */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class across
        // threads; it uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }
}
