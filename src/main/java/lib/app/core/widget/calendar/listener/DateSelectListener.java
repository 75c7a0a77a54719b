package lib.app.core.widget.calendar.listener;

import android.view.View;

import lib.app.core.widget.calendar.bean.CalendarDay;

/**
 * 日历上点选某一天。
 */
public interface DateSelectListener {
    void onDateSelect(View view, CalendarDay day);
}
