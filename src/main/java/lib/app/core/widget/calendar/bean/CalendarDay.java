package lib.app.core.widget.calendar.bean;

/**
 * 日历上的一天：getDate() 为 {年, 月(1-12), 日}。
 */
public class CalendarDay {

    private final int[] date;

    public CalendarDay(int year, int month, int day) {
        this.date = new int[]{year, month, day};
    }

    public int[] getDate() {
        return date;
    }
}
