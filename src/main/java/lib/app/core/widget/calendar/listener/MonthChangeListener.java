package lib.app.core.widget.calendar.listener;

/**
 * 日历翻到另一个月：yearMonth 为 {年, 月(1-12)}。
 */
public interface MonthChangeListener {
    void onMonthChange(int[] yearMonth);
}
