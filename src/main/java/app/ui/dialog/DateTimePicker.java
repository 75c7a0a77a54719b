/*
 * Builds a bottom dialog with five scrolling pickers for year, month, day, hour and minute, each a
 * RecyclerView driven by a StringPickerAdapter and a PickerLayoutManager. The setters scroll
 * pickers to a position. Changes to year, month or day schedule run() on the year view, which
 * rebuilds the day list to the chosen month's length and reapplies any pending day. Confirm turns
 * the current positions back into numbers and passes them to ProgressListener.onProgressChanged,
 * and cancel calls onStart; both dismiss first.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.manager.PickerLayoutManager;

import app.adapter.StringPickerAdapter;
import app.ui.common.ProgressListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *    desc   : 日期选择对话框
 */
public final class DateTimePicker {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements Runnable, PickerLayoutManager.OnPickerSelectedListener {

        private final TextView cancelView;
        private final TextView confirmView;

        /**
         * The year shown at position 0; every year index and every reported year is an offset from
         * it.
         */
        private final int startYear;

        private final RecyclerView yearView;
        private final RecyclerView monthView;
        private final RecyclerView dayView;
        private final RecyclerView hourView;
        private final RecyclerView minuteView;

        private final StringPickerAdapter yearAdapter;
        private final StringPickerAdapter monthAdapter;
        private final StringPickerAdapter dayAdapter;
        private final StringPickerAdapter hourAdapter;
        private final StringPickerAdapter minuteAdapter;

        private final PickerLayoutManager yearLayoutManager;
        private final PickerLayoutManager monthLayoutManager;
        private final PickerLayoutManager dayLayoutManager;
        private final PickerLayoutManager hourLayoutManager;
        private final PickerLayoutManager minuteLayoutManager;

        private ProgressListener listener;

        /**
         * The day requested by setDay that run() still has to apply once the day list fits the
         * month; 0 means none is pending.
         */
        private int pendingDay;

        /**
         * 设置监听
         */
        public Builder setListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            // The default range runs from the current year minus 50 to the current year plus 50,
            // which is 101 entries in all.
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 50);
        }

        public Builder(Context context, int startYear) {
            this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + 50);
        }

        public Builder(Context context, int startYear, int endYear) {
            super(context);

            // The field is set before the loop below advances the parameter, so it keeps the first
            // year.
            this.startYear = startYear;

            setContentView(R.layout.dialog_date);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            yearView = findViewById(R.id.rv_date_year);
            monthView = findViewById(R.id.rv_date_month);
            dayView = findViewById(R.id.rv_date_day);
            hourView = findViewById(R.id.rv_date_hour);
            minuteView = findViewById(R.id.rv_date_minute);

            cancelView = findViewById(R.id.tv_cancel);
            confirmView = findViewById(R.id.tv_save);

            yearAdapter = new StringPickerAdapter(context);
            monthAdapter = new StringPickerAdapter(context);
            dayAdapter = new StringPickerAdapter(context);
            hourAdapter = new StringPickerAdapter(context);
            minuteAdapter = new StringPickerAdapter(context);

            // 初始化年份数据
            List<String> yearData = new ArrayList<>(10);
            // The range is inclusive on both ends, with one label per year.
            while (startYear <= endYear) {
                yearData.add(startYear + " " + getString(R.string.common_year));
                startYear++;
            }

            // 初始化月份数据
            List<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " " + getString(R.string.common_month));
            }

            // 初始化天数数据
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // The first day list matches the current month; run() replaces it once a year or month
            // is chosen.
            int dayCount = calendar.getActualMaximum(Calendar.DATE);
            List<String> dayData = new ArrayList<>(dayCount);
            for (int i = 1; i <= dayCount; i++) {
                dayData.add(i + " " + getString(R.string.common_day));
            }

            // 初始化小时数据
            List<String> hourData = new ArrayList<>(24);
            for (int i = 0; i <= 23; i++) {
                // Hours, and minutes below, that are under 10 get a leading zero, so 7 becomes
                // "07".
                hourData.add((i < 10 ? "0" : "") + i + " " + getString(R.string.common_hour));
            }

            // 初始化分钟数据
            List<String> minuteData = new ArrayList<>(60);
            for (int i = 0; i <= 59; i++) {
                minuteData.add((i < 10 ? "0" : "") + i + " " + getString(R.string.common_minute));
            }

            yearAdapter.setData(yearData);
            monthAdapter.setData(monthData);
            dayAdapter.setData(dayData);
            hourAdapter.setData(hourData);
            minuteAdapter.setData(minuteData);

            yearLayoutManager = new PickerLayoutManager.Builder(context).build();
            monthLayoutManager = new PickerLayoutManager.Builder(context).build();
            dayLayoutManager = new PickerLayoutManager.Builder(context).build();
            hourLayoutManager = new PickerLayoutManager.Builder(context).build();
            minuteLayoutManager = new PickerLayoutManager.Builder(context).build();

            yearView.setLayoutManager(yearLayoutManager);
            monthView.setLayoutManager(monthLayoutManager);
            dayView.setLayoutManager(dayLayoutManager);
            hourView.setLayoutManager(hourLayoutManager);
            minuteView.setLayoutManager(minuteLayoutManager);

            yearView.setAdapter(yearAdapter);
            monthView.setAdapter(monthAdapter);
            dayView.setAdapter(dayAdapter);
            hourView.setAdapter(hourAdapter);
            minuteView.setAdapter(minuteAdapter);

            // The initial selection is now. The year, month and day setters each queue run(), and
            // scheduleUpdate collapses these into one pass.
            setYear(calendar.get(Calendar.YEAR));

            setMonth(calendar.get(Calendar.MONTH) + 1);

            setDay(calendar.get(Calendar.DATE));

            setHour(calendar.get(Calendar.HOUR_OF_DAY));

            setMinute(calendar.get(Calendar.MINUTE));

            // Only year and month selections trigger a day-list refresh, because hour and minute
            // do not affect it.
            yearLayoutManager.setOnPickerSelectedListener(this);

            monthLayoutManager.setOnPickerSelectedListener(this);

            setOnClickListener(cancelView, confirmView);
        }

        /**
         * Removing before posting keeps at most one pending run() on the year view, so several
         * setter calls in a row produce a single refresh.
         */
        private void scheduleUpdate() {
            yearView.removeCallbacks(this);
            yearView.post(this);
        }

        /**
         * 设置日期时间(不传则默认选中今天)
         */
        public Builder setTime(long time) {
            // Non-positive times are ignored and the current selection stays. Otherwise the
            // instant is formatted in the default locale as twelve digits and parsed by
            // setDateTime.
            if (time > 0) {
                String text = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date(time));
                setDateTime(text);
            }
            return this;
        }

        /**
         * 设置日期及时间(不传则默认选中今天)
         *
         * @param text 支持"yyyyMMddHHmm"及"yyyy-MM-dd HH-mm"格式解析
         */
        public Builder setDateTime(String text) {
            // Text matching neither pattern is ignored. Both forms read fields at fixed offsets;
            // in "yyyy-MM-dd HH-mm", for example, the hour is characters 11 and 12.
            if (text.matches("\\d{12}")) {
                setYear(text.substring(0, 4));
                setMonth(text.substring(4, 6));
                setDay(text.substring(6, 8));
                setHour(text.substring(8, 10));
                setMinute(text.substring(10, 12));
            } else if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}-\\d{2}")) {
                setYear(text.substring(0, 4));
                setMonth(text.substring(5, 7));
                setDay(text.substring(8, 10));
                setHour(text.substring(11, 13));
                setMinute(text.substring(14, 16));
            }
            return this;
        }

        //设置默认选中的年份
        public Builder setYear(int year) {
            // Out-of-range years are clamped to the first or last entry, so a year 60 below
            // startYear selects position 0.
            int yearIndex = year - startYear;
            if (yearIndex < 0) {
                yearIndex = 0;
            } else if (yearIndex > yearAdapter.getCount() - 1) {
                yearIndex = yearAdapter.getCount() - 1;
            }
            yearView.scrollToPosition(yearIndex);
            scheduleUpdate();
            return this;
        }

        //设置默认选中年份
        public Builder setYear(String year) {
            return setYear(Integer.parseInt(year));
        }

        //设置默认选中的月份
        public Builder setMonth(int month) {
            // Months are 1-based here and 0-based as positions, so month 12 is position 11.
            int monthIndex = month - 1;
            if (monthIndex < 0) {
                monthIndex = 0;
            } else if (monthIndex > monthAdapter.getCount() - 1) {
                monthIndex = monthAdapter.getCount() - 1;
            }
            monthView.scrollToPosition(monthIndex);
            scheduleUpdate();
            return this;
        }

        //设置默认选中的月份
        public Builder setMonth(String month) {
            return setMonth(Integer.parseInt(month));
        }

        //设置默认选中的日期
        public Builder setDay(int day) {
            // The day is clamped against the current day list, which may still belong to the
            // previous month until run() executes. run() selects the requested day again once the
            // list matches the chosen month.
            pendingDay = day;
            // Example: setDay(30) while a 31-day list is shown scrolls to position 29. If the
            // chosen month is a 29-day February, run() rebuilds the list and scrolls to min(30,
            // 29) - 1 = 28, which is day 29.
            int dayIndex = day - 1;
            if (dayIndex < 0) {
                dayIndex = 0;
            } else if (dayIndex > dayAdapter.getCount() - 1) {
                dayIndex = dayAdapter.getCount() - 1;
            }
            dayView.scrollToPosition(dayIndex);
            scheduleUpdate();
            return this;
        }

        //设置默认选中日期
        public Builder setDay(String day) {
            return setDay(Integer.parseInt(day));
        }

        //设置默认选中的小时
        public Builder setHour(int hour) {
            int hourIndex;
            // Hour 24 wraps to 0, negatives go to 0, and anything above the last entry is clamped
            // to 23.
            if (hour < 0 || hour == 24) {
                hourIndex = 0;
            } else if (hour > hourAdapter.getCount() - 1) {
                hourIndex = hourAdapter.getCount() - 1;
            } else {
                hourIndex = hour;
            }
            hourView.scrollToPosition(hourIndex);
            // Hour and minute setters do not schedule run(), because the day list does not depend
            // on them.
            return this;
        }

        //设置默认选中的小时
        public Builder setHour(String hour) {
            return setHour(Integer.parseInt(hour));
        }

        //设置默认选中的分钟
        public Builder setMinute(int minute) {
            int minuteIndex;
            if (minute < 0) {
                minuteIndex = 0;
            } else if (minute > minuteAdapter.getCount() - 1) {
                minuteIndex = minuteAdapter.getCount() - 1;
            } else {
                minuteIndex = minute;
            }
            minuteView.scrollToPosition(minuteIndex);
            return this;
        }

        //设置默认选中的分钟
        public Builder setMinute(String minute) {
            return setMinute(Integer.parseInt(minute));
        }

        //隐藏日期
        public Builder hideDay() {
            // Only hides the picker; confirm still reports the day picker's current position.
            dayView.setVisibility(View.GONE);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == confirmView) {
                dismiss();
                if (listener == null) {
                    return;
                }
                // Positions map back as year = startYear + index, month = index + 1 and day =
                // index + 1, while hour and minute equal their indexes.
                listener.onProgressChanged(getDialog(), startYear + yearLayoutManager.getCurrentPosition(), monthLayoutManager.getCurrentPosition() + 1,
                        dayLayoutManager.getCurrentPosition() + 1, hourLayoutManager.getCurrentPosition(), minuteLayoutManager.getCurrentPosition());
            } else if (v == cancelView) {
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onStart(getDialog());
            }
        }

        @Override
        public void onPickerSelected(RecyclerView recyclerView, int position) {
            scheduleUpdate();
        }

        @Override
        public void run() {
            // 获取这一年 / 这一月的天数
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Calendar months are 0-based, so the month picker position is passed unchanged; day 1
            // keeps the date valid for every month.
            calendar.set(startYear + yearLayoutManager.getCurrentPosition(), monthLayoutManager.getCurrentPosition(), 1);
            int dayCount = calendar.getActualMaximum(Calendar.DATE);
            // The list is rebuilt only when its length changes, for example from 31 days to 30.
            if (dayAdapter.getCount() != dayCount) {
                List<String> dayData = new ArrayList<>(dayCount);
                for (int i = 1; i <= dayCount; i++) {
                    dayData.add(i + " " + getString(R.string.common_day));
                }
                dayAdapter.setData(dayData);
            }
            // The pending day is clamped to the new month's length and then cleared, so it is
            // applied only once.
            if (pendingDay > 0) {
                dayView.scrollToPosition(Math.min(pendingDay, dayCount) - 1);
                pendingDay = 0;
            }
        }
    }
}
