/*
 * Builds a month calendar from a row of weekday labels and a 6x7 grid of TextViews created once in
 * the constructor. render() fills the grid for the current year and month. Cells before the first
 * weekday and after month end are hidden; each day cell carries its {year, month, day} as a tag,
 * is colored if the data set has that date, and gets a background if selected. A horizontal swipe
 * wider than a quarter of the view moves one month within the configured range and notifies the
 * month listener; tapping a day selects it and notifies the date listener. The grid stays blank
 * until init(), jumpToDate or a swipe renders it, so the builder setters belong before init().
 */
package com.ixrovio.metastar.views.calendar.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.metastar.bean.HomeCalendarDataBean;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.app.core.widget.calendar.bean.CalendarDay;
import lib.app.core.widget.calendar.listener.DateSelectListener;
import lib.app.core.widget.calendar.listener.MonthChangeListener;

/**
 * 月历：一行星期，六行日期。左右滑动在 setStartEndDate 给的范围内翻月，点日期单选。
 * 有数据的日期（setCalendarData）用高亮色显示。日期文字格式："yyyy.MM"、"yyyy.MM.dd"。
 */
public class CalendarView extends LinearLayout {

    /**
     * Starts on Sunday to match the DAY_OF_WEEK - 1 offset in render().
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.parseColor("#37E0FD");
    private static final int DATA_COLOR = Color.parseColor("#37E0FD");

    /**
     * Indexed [row][column]. 42 cells cover any month: at most 6 leading blanks plus 31 days is
     * 37.
     */
    private final TextView[][] cells = new TextView[6][7];
    /**
     * Exact "yyyy-MM-dd" strings, compared against the keys render() formats.
     */
    private final Set<String> dataDays = new HashSet<>();
    /**
     * Inclusive browsing bounds as year and 1-based month; the defaults span 1970.01 to 2100.12.
     */
    private int startYear = 1970, startMonth = 1, endYear = 2100, endMonth = 12;
    private int year, month;
    /**
     * {year, month, day} or null. setSingleDate can store fewer parts, so render() checks the
     * length.
     */
    private int[] selected;
    private MonthChangeListener monthChangeListener;
    private DateSelectListener dateSelectListener;
    /**
     * Pointer x at ACTION_DOWN; the swipe distance at ACTION_UP is measured from it.
     */
    private float downX;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            header.addView(cell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView day = cell(context, "");
                cells[row][column] = day;
                // Out-of-month cells have a null tag, so clicks on them are ignored.
                day.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag instanceof int[]) select((int[]) tag, v);
                });
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line);
        }
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private static int[] parse(String text) {
        // Splits on dots and parses each part; a non-numeric part throws NumberFormatException.
        String[] parts = text.split("\\.");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) values[i] = Integer.parseInt(parts[i].trim());
        return values;
    }

    /**
     * Each string needs at least year and month parts, or indexing fails. The current month is not
     * moved into the new range.
     */
    public CalendarView setStartEndDate(String start, String end) {
        int[] s = parse(start);
        int[] e = parse(end);
        startYear = s[0];
        startMonth = s[1];
        endYear = e[0];
        endMonth = e[1];
        return this;
    }

    /**
     * Not checked against the range; only showMonth enforces it.
     */
    public CalendarView setInitDate(String yearMonth) {
        int[] value = parse(yearMonth);
        year = value[0];
        month = value[1];
        return this;
    }

    public CalendarView setSingleDate(String date) {
        selected = parse(date);
        return this;
    }

    /** 有数据的日期（"yyyy-MM-dd"）。 */
    public CalendarView setCalendarData(List<HomeCalendarDataBean> data) {
        dataDays.clear();
        if (data != null) {
            for (HomeCalendarDataBean bean : data) {
                // Null beans and null dates are skipped. Stored dates must be zero-padded to match
                // render()'s keys.
                if (bean != null && bean.getDate() != null) dataDays.add(bean.getDate());
            }
        }
        return this;
    }

    public void init() {
        render();
    }

    public void setOnMonthChangeListener(MonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    /** 翻到该月并选中该日（不回调选择监听）。 */
    public void jumpToDate(int y, int m, int d) {
        selected = new int[]{y, m, d};
        showMonth(y, m);
    }

    private boolean inRange(int y, int m) {
        // Months become one linear index so ranges compare across years; both bounds are
        // inclusive.
        int key = y * 12 + m;
        return key >= startYear * 12 + startMonth && key <= endYear * 12 + endMonth;
    }

    private void showMonth(int y, int m) {
        if (!inRange(y, m)) return;
        // The grid always re-renders, but the listener fires only when the month actually changes.
        boolean changed = y != year || m != month;
        year = y;
        month = m;
        render();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(new int[]{year, month});
        }
    }

    private void render() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets time fields so set() gives exactly the first of the month; Calendar
        // months are 0-based, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Blank cells before day 1: a Sunday start gives 0, a Saturday start gives 6.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            TextView view = cells[i / 7][i % 7];
            // With offset 3, cells 0-2 give days below 1 and are hidden, and cell 3 shows day 1.
            int day = i - offset + 1;
            view.setBackground(null);
            if (day < 1 || day > days) {
                view.setText("");
                view.setTag(null);
                // A cell outside the month keeps its place but shows and takes nothing.
                view.setVisibility(INVISIBLE);
                continue;
            }
            view.setVisibility(VISIBLE);
            view.setText(String.valueOf(day));
            view.setTag(new int[]{year, month, day});
            // Same zero-padded form as the setCalendarData keys.
            String key = String.format("%04d-%02d-%02d", year, month, day);
            view.setTextColor(dataDays.contains(key) ? DATA_COLOR : Color.WHITE);
            // A selected cell gets the highlight background, and white text overrides the data
            // color.
            if (selected != null && selected.length >= 3 && selected[0] == year && selected[1] == month && selected[2] == day) {
                view.setBackgroundColor(SELECTED_COLOR);
                view.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Rendering first means the highlight is already on screen when the listener runs.
     */
    private void select(int[] date, android.view.View view) {
        selected = date;
        render();
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelect(view, new CalendarDay(date[0], date[1], date[2]));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // The width check prevents swipes before layout, when the threshold would be 0.
            if (Math.abs(dx) > getWidth() / 4f && getWidth() > 0) {
                // The month is turned into a zero-based index so the ±1 step crosses years: index
                // y*12 + 11 plus 1 becomes year y + 1, month 1. A leftward swipe (dx < 0) moves
                // forward.
                int index = year * 12 + (month - 1) + (dx < 0 ? 1 : -1);
                showMonth(index / 12, index % 12 + 1);
                // Intercepting the UP sends the child a cancel, so a swipe that started on a day
                // cell does not also select it.
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of a gesture that no child took coming here, and its UP
        // goes through the same swipe check.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onInterceptTouchEvent(event);
        }
        return true;
    }
}
