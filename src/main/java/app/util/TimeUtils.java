/*
 * Formats and parses dates, durations and relative times, mostly into strings with Chinese unit
 * suffixes. Each method builds its own SimpleDateFormat or Calendar in the default locale and time
 * zone, so nothing is shared between calls. Most string inputs use the "yyyy-MM-dd HH:mm:ss" form,
 * and parseTimeMillis is the common parser: empty or unparseable text becomes the current time,
 * which the relative-time helpers then show as recent. The later methods are alternate names that
 * delegate to earlier ones, plus a countdown formatter.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String formatChineseDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    public static long parseTimeMillis(String str){
        // Empty input and parse failures both yield System.currentTimeMillis, so callers cannot
        // tell them apart from a real current timestamp.
        if(AppUtils.isEmptyString(str)){
            return System.currentTimeMillis();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        try {
            time = simpleDateFormat.parse(str).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return time;
    }

    public static String formatTimeAgo(String str) {
        final long timeMillis = parseTimeMillis(str);
        final long now = System.currentTimeMillis();
        // A timestamp in the future gives a negative interval. Integer division then leaves every
        // part at or below zero, so it reads "1分钟前", the same as anything under a minute.
        long interval = now - timeMillis;
        long day = interval / 86400000L;
        // Example: an interval of 3 h 20 min gives day 0 and hour 3, so the result is "3小时前".
        interval -= day * 86400000;
        long hour = interval / 3600000;
        interval -= hour * 3600000;
        long minute = interval / 60000;
        if (day <= 0) {
            if (hour <= 0) {
                if (minute <= 0) {
                    return "1分钟前";
                } else {
                    return minute + "分钟前";
                }
            } else {
                return hour + "小时前";
            }
        } else if (day <= 7) {
            return day + "天前";
        } else {
            // Reaching here means the text parsed, so it is at least four characters long.
            // Four-digit years compare as strings the same as numbers, and a year not before the
            // current one shows only month and day.
            String yearStr = getYearString(0);
            if (yearStr.compareTo(str.substring(0,4)) <= 0 ) {
                return formatMonthDay(timeMillis);
            } else {
                return formatChineseDateMillis(timeMillis);
            }
        }
    }

    /**
     * Division truncates: 36 hours is 1 day, giving "1天后". Anything under a day, or negative,
     * gives "0天后".
     */
    public static String formatDaysAfter(long millis) {
        long day = millis / 86400000L;
        if (day <= 0) {
            return "0天后";
        } else {
            return day + "天后";
        }
    }

    /**
     * Same truncation as formatDaysAfter, but any result below one is raised to 1.
     */
    public static long toDaysAtLeastOne(long millis) {
        long day = millis / 86400000L;
        if (day <= 0) {
            return 1;
        } else {
            return day;
        }
    }

    public static String formatShortTime(String str) {
        final long timeMillis = parseTimeMillis(str);
        final long now = System.currentTimeMillis();
        long interval = now - timeMillis;
        long day = interval / 86400000L;
        // For a "yyyy-MM-dd HH:mm:ss" string, characters 10 to 15 are the space before the hour
        // plus "HH:mm", so the result starts with a space. Older or shorter strings fall through
        // to the date forms below.
        if (day <= 0 && str.length() >= 16) {
            return str.substring(10, 16);
        } else {
            String yearStr = getYearString(0);
            // The length check covers short text that fell back to the current time; such text
            // then shows as today's month and day.
            if (str.length() < 4 || yearStr.compareTo(str.substring(0,4)) <= 0 ) {
                return formatMonthDay(timeMillis);
            } else {
                return formatChineseDateMillis(timeMillis);
            }
        }
    }

    public static String formatDuration(long timeMs){
        long day = timeMs / 86400000L;
        timeMs -= day * 86400000;
        long hour = timeMs / 3600000;
        timeMs -= hour * 3600000;
        long minute = timeMs / 60000;
        timeMs -= minute * 60000;
        long second = timeMs / 1000;
        timeMs -= second * 1000;

        String dayStr = ((day < 10) ? "0" : "")+day;
        String hourStr = ((hour < 10) ? "0" : "")+hour;
        String minuteStr = ((minute < 10) ? "0" : "")+minute;
        String secondStr = ((second < 10) ? "0" : "")+second;
        String microStr = ((timeMs < 10) ? "0" : "")+timeMs;
        String milliStr = ((timeMs < 100) ? "0" : "")+microStr;

        // Only the largest non-zero unit is shown: 3,725,000 ms is 1 h 2 min 5 s and returns
        // "01时".
        if (day <= 0){
            if (hour <= 0){
                if (minute <= 0){
                    return secondStr+"秒";
                }else {
                    return minuteStr+"分";
                }
            }else {
                return hourStr+"时";
            }
        }else {
            return dayStr+"天";
        }
    }

    public static String formatDurationFull(long timeMs){
        long day = timeMs / 86400000L;
        timeMs -= day * 86400000;
        long hour = timeMs / 3600000;
        timeMs -= hour * 3600000;
        long minute = timeMs / 60000;
        timeMs -= minute * 60000;
        long second = timeMs / 1000;
        timeMs -= second * 1000;

        String dayStr = ((day < 10) ? "0" : "")+day;
        String hourStr = ((hour < 10) ? "0" : "")+hour;
        String minuteStr = ((minute < 10) ? "0" : "")+minute;
        String secondStr = ((second < 10) ? "0" : "")+second;
        String microStr = ((timeMs < 10) ? "0" : "")+timeMs;
        String milliStr = ((timeMs < 100) ? "0" : "")+microStr;

        // Example: 3,725,000 ms gives "01时02分05秒". 90,061,000 ms (1 d 1 h 1 min 1 s) gives
        // "01天01时01分", because the day form drops seconds.
        if (day <= 0){
            if (hour <= 0){
                if (minute <= 0){
                    return secondStr+"秒";
                }else {
                    return minuteStr+"分"+secondStr+"秒";
                }
            }else {
                return hourStr+"时"+minuteStr+"分"+secondStr+"秒";
            }
        }else {
            return dayStr+"天"+hourStr+"时"+minuteStr+"分";
        }
    }

    public static String formatClock(long timeMs){
        long day = timeMs / 86400000L;
        timeMs -= day * 86400000;
        long hour = timeMs / 3600000;
        timeMs -= hour * 3600000;
        long minute = timeMs / 60000;
        timeMs -= minute * 60000;
        long second = timeMs / 1000;

        String hourStr = ((hour < 10) ? "0" : "")+hour;
        String minuteStr = ((minute < 10) ? "0" : "")+minute;
        String secondStr = ((second < 10) ? "0" : "")+second;

        // Days fold into the hour field, so 90,061,000 ms reads "25:01:01"; that hour is at least
        // 24 and needs no padding.
        if (day <= 0){
            return hourStr+":"+minuteStr+":"+secondStr;
        }else {
            hour = hour + 24 * day;
            return hour+":"+minuteStr+":"+secondStr;
        }
    }

    /**
     * Counts whole days and rounds up to 365-day years: 400 days is 1 year plus 35 days, giving 2;
     * exactly 365 gives 1; under one day gives 0.
     */
    public static long yearsSpan(long timeMs){
        long days = timeMs / 86400000;
        long hasDays = days % 365;
        long years = days / 365;
        if (hasDays != 0){
            years += 1;
        }
        return years;
    }

    public static String formatDatePart(Date date, int option) {
        // Options 1, 2 and 3 select the year, month or day alone; any other value gives the full
        // yyyy-MM-dd date.
        String pattern = "yyyy-MM-dd";
        if (option == 1)
            pattern = "yyyy";
        else if (option == 2)
            pattern = "MM";
        else if (option == 3)
            pattern = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        // The pattern comes from the caller; SimpleDateFormat throws IllegalArgumentException if
        // it is not a valid pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    public static Date getDateAfterDays(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offsetDays);
        return calendar.getTime();
    }

    public static String formatMonthDay(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date(millis));
    }

    public static String currentMonthTwoDigits() {
        // Calendar.MONTH counts from 0, hence the +1 before padding.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    public static String getMonthMaxDay(String _year, String _month) {
        int year = NumberUtils.parseIntSafe(_year);
        // Only a value with a leading zero enters the replace, so "05" becomes "5"; "10" does not
        // start with 0 and is left whole.
        int month = NumberUtils.parseIntSafe(_month.startsWith("0") ? _month.replace("0", "") : _month);
        if (month == 2) {
            // February has 28 days unless the year is divisible by 4 and not by 100, or divisible
            // by 400. A year divisible by 100 but not by 400 therefore gets 28.
            if ((year % 4 != 0 || year % 100 == 0) && year % 400 != 0)
                return "28";
            return "29";
        }
        // Any month other than 2, 4, 6, 9 and 11 gets "31", including out-of-range values such as
        // 0 or 13.
        if (month == 4 || month == 6 || month == 9 || month == 11)
            return "30";
        return "31";
    }

    public static String formatDateTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millis));
    }

    public static String getWeekdayName(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly. A parse failure leaves the calendar on today.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static String formatMonthDayTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(millis));
    }

    public static String formatMonthDayHourMinute(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(new Date(millis));
    }

    public static String formatDateOnly(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(millis));
    }

    public static Date getDayOfWeekDate(Date date, int weekIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Counts from the locale's first day of the week, so weekIndex 0 is Sunday in Sunday-first
        // locales and Monday in Monday-first ones; the time of day is kept.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + weekIndex);
        return calendar.getTime();
    }

    /**
     * Steps whole weeks from 1 January of the year the current week belongs to: (WEEK_OF_YEAR - 1 + offsetWeeks) × 7
     * days. The result keeps the current time of day and need not land on the locale's week start.
     */
    public static Date getWeekStartDate(int offsetWeeks) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
        // In late December, WEEK_OF_YEAR can already be week 1 of the next year, which makes week
        // 0 here. The year is then moved forward so counting starts from the following January.
        if (week == 0 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        }
        week += offsetWeeks;
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.set(Calendar.YEAR, year);
        firstDayCal.set(Calendar.MONTH, 0);
        firstDayCal.set(Calendar.DAY_OF_MONTH, 1);
        Calendar weekCal = (Calendar) firstDayCal.clone();
        // Example: WEEK_OF_YEAR 10 and offsetWeeks -1 give week 8, so the result is 56 days after
        // the first of January.
        weekCal.add(Calendar.DATE, week * 7);
        return weekCal.getTime();
    }

    public static String formatChineseDateMillis(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(millis));
    }

    public static String getYearString(int offsetYears) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offsetYears);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(calendar.getTime());
    }

    public static Date parseDateTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unlike parseTimeMillis, there is no empty check and a failure is not logged. Text that
        // does not parse leaves the current date.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e1) {
        }
        return date;
    }

    // ---- 以下为调用方用到的其他写法 ----

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒，规则同 parseTimeMillis（空或解析失败按当前时间）。 */
    public static long toMillis(String str) {
        return parseTimeMillis(str);
    }

    public static long parseTime(String str) {
        return parseTimeMillis(str);
    }

    public static long dateToMillis(String str) {
        return parseTimeMillis(str);
    }

    public static long toTimestamp(String str) {
        return parseTimeMillis(str);
    }

    /** 完整时间 "yyyy-MM-dd HH:mm:ss"（可与服务端的过期时间按字符串比较）。 */
    public static String formatTime(long millis) {
        return formatDateTime(millis);
    }

    /** "yyyy-MM-dd"。 */
    public static String formatDate(long millis) {
        return formatDateOnly(millis);
    }

    /** 剩余时间按整天显示，同 formatDaysAfter，例如 "12天后"。 */
    public static String formatRemaining(long millis) {
        return formatDaysAfter(millis);
    }

    /** 同 yearsSpan：按 365 天一年，余数进一。 */
    public static long toYears(long timeMs) {
        return yearsSpan(timeMs);
    }

    /**
     * 倒计时：1天以上为 dd天HH时mm分ss秒，否则 HH时mm分ss秒；负数按 0 处理。
     */
    public static String formatCountdown(long timeMs) {
        if (timeMs < 0) timeMs = 0;
        long day = timeMs / 86400000L;
        // Each unit is taken by modulo, so the hour field always shows, even when zero. 59,000 ms
        // gives "00时00分59秒" and 90,061,000 ms gives "01天01时01分01秒".
        long hour = timeMs % 86400000L / 3600000L;
        long minute = timeMs % 3600000L / 60000L;
        long second = timeMs % 60000L / 1000L;
        String text = twoDigits(hour) + "时" + twoDigits(minute) + "分" + twoDigits(second) + "秒";
        return day > 0 ? twoDigits(day) + "天" + text : text;
    }

    private static String twoDigits(long value) {
        // Pads only values below 10; values of 100 or more keep all their digits, as "120".
        return (value < 10 ? "0" : "") + value;
    }
}
