/*
 * Hosts a month calendar and a province/city/county picker, and returns the chosen date and place
 * to the caller. initView reads the starting date, place names and calendar data from the
 * launching extras and wires the listeners. initData then uses the views found there to build the
 * calendar and show the place. Selecting a day, picking an address or using the title bar's right
 * action updates the date and place fields. Only the confirm button hands them back through
 * setResult; cancel finishes without result data.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeCalendarDataBean;
import com.ixrovio.metastar.views.calendar.weiget.CalendarView;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import lib.app.core.widget.calendar.bean.CalendarDay;
import lib.app.core.widget.calendar.listener.DateSelectListener;
import lib.app.core.widget.calendar.listener.MonthChangeListener;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout;

import java.util.List;

public class HomeTimeActivity extends BaseActivity {
    private CalendarView calendarView;
    private TextView tvTime;
    private ShapeLinearLayout llLocation;
    private TextView tvLocation;
    private ShapeTextView stvCancel;
    private ShapeTextView stvConfirm;

    private String date;
    /**
     * Not read from the launching extras, so it holds a value only after an address is picked or
     * the right action clears it to an empty string; until then confirm sends it as null.
     */
    private String areaCode;
    private List<HomeCalendarDataBean> calendarData;

    /**
     * Starting place names; initView overwrites all three with the launching extras before they
     * are used.
     */
    private String province = "北京市";
    private String city = "北京市";
    private String county = "东城区";

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_time;
    }

    @Override
    public void initView() {
        date = getString("useDate");
        province = getString("provinceStr");
        city = getString("cityStr");
        county = getString("countyStr");
        calendarData = (List<HomeCalendarDataBean>) getSerializable("calendarData");
        calendarView = findViewById(R.id.cv_time);
        tvTime = findViewById(R.id.tv_time);
        llLocation = findViewById(R.id.sll_location);
        tvLocation = findViewById(R.id.tv_location);
        stvCancel = findViewById(R.id.stv_cancel);
        stvConfirm = findViewById(R.id.stv_confirm);
        calendarView.setOnMonthChangeListener(new MonthChangeListener() {
            @Override
            public void onMonthChange(int[] yearMonth) {
                // Pads the month to two digits, so month 3 shows as "03" and month 11 stays "11",
                // matching the "yyyy年MM月" header that initData sets.
                tvTime.setText(String.format("%d年%s月", yearMonth[0], yearMonth[1] < 10 ? "0" + yearMonth[1] : String.valueOf(yearMonth[1])));
            }
        });
        calendarView.setOnDateSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelect(View view, CalendarDay day) {
                // Builds a "yyyy-MM-dd" string from the day's year, month and day, adding a
                // leading zero to a month or day below 10; month 3, day 7 gives "-03-07" after the
                // year. initData and onRightClick use the same format.
                date = day.getDate()[0] + "-" + (day.getDate()[1] < 10 ? "0" + day.getDate()[1] : String.valueOf(day.getDate()[1])) + "-" + (day.getDate()[2] < 10 ? "0" + day.getDate()[2] : String.valueOf(day.getDate()[2]));
            }
        });
        setOnClickListener(llLocation, stvCancel, stvConfirm);
    }

    @Override
    public void initData() {
        long currentTimeMillis = System.currentTimeMillis();
        // The header starts on the current month; the month listener replaces it once the calendar
        // page changes.
        String timeTemp = DateUtils2.formatMillis(currentTimeMillis, "yyyy年MM月");
        tvTime.setText(timeTemp);
        timeTemp = DateUtils2.formatMillis(currentTimeMillis, "yyyy.MM");
        // Falls back to today when the caller passed no date, so the replace below always works on
        // a dashed date.
        if (AppUtils.isEmptyString(date)) {
            date = DateUtils2.formatMillis(currentTimeMillis, "yyyy-MM-dd");
        }
        String[] timeArray = date.split("-");
        // The calendar takes dotted strings, so the selected date's dashes become dots. The
        // visible month starts at the current month even when the selected date lies in another
        // month.
        calendarView.setStartEndDate("2020.01", "2030.12").setInitDate(timeTemp)
                .setSingleDate(date.replace("-", "."))
                .setCalendarData(calendarData)
                .init();
        // The place line is filled only when a county name is present; otherwise it keeps its
        // layout text.
        if (!AppUtils.isEmptyString(county)) {
            tvLocation.setText(province + city + county);
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        String todayDate = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        String[] timeArray = todayDate.split("-");
        calendarView.jumpToDate(NumberUtils.parseIntSafe(timeArray[0]),
                NumberUtils.parseIntSafe(timeArray[1]),
                NumberUtils.parseIntSafe(timeArray[2]));
        date = todayDate;
        areaCode = "";
        province = "";
        city = "";
        county = "";
        tvLocation.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == llLocation) {
            AddressPicker addressPicker = new AddressPicker(this);
            // Presets the picker to the current names; the calls that follow only style the
            // wheels, title, buttons and background.
            addressPicker.setAddressMode(0);
            addressPicker.setDefaultValue(province, city, county);
            LinkageWheelLayout wheelLayout = addressPicker.getWheelLayout();
            addressPicker.getOkView().setTextColor(getResources().getColor(R.color.color_36DEFF));
            addressPicker.getCancelView().setTextColor(getResources().getColor(R.color.white));
            addressPicker.getTopLineView().setBackgroundColor(getResources().getColor(R.color.color_1036DEFF));
            addressPicker.getTitleView().setTextColor(getResources().getColor(R.color.white));
            wheelLayout.setCurtainEnabled(true);
            wheelLayout.setVisibleItemCount(5);
            wheelLayout.setCyclicEnabled(false);
            wheelLayout.setIndicatorSize((int) (1 * getResources().getDisplayMetrics().density));
            wheelLayout.setIndicatorColor(getContext().getResources().getColor(R.color.white));
            wheelLayout.setCurvedEnabled(false);
            wheelLayout.setCurtainColor(Color.parseColor("#231E30"));
            wheelLayout.setAtmosphericEnabled(true);
            wheelLayout.setCurtainCorner(1);
            wheelLayout.setSelectedTextColor(Color.parseColor("#ffffff"));
            addressPicker.setBackgroundColor(1, getResources().getColor(R.color.color_161324));
            addressPicker.setOnAddressPickedListener(new OnAddressPickedListener() {
                @Override
                public void onAddressPicked(ProvinceEntity provinceData, CityEntity cityData, CountyEntity countyData) {
                    // Keeps the label, area code and names in step. The label shows the three
                    // names joined, the area code takes the county's code, and the names are kept
                    // as the next picker default and for confirm.
                    getLocationView(HomeTimeActivity.this).setText(provinceData.provideText() + cityData.provideText() + countyData.provideText());
                    setAreaCode(HomeTimeActivity.this, countyData.getCode());
                    province = provinceData.provideText();
                    city = cityData.provideText();
                    county = countyData.provideText();
                }
            });
            addressPicker.getWheelLayout().setOnLinkageSelectedListener(new OnLinkageSelectedListener() {
                @Override
                public void onLinkageSelected(Object first, Object second, Object third) {
                    // While the wheels move, the title shows the three current items joined into
                    // one string.
                    addressPicker.getTitleView().setText(String.format("%s%s%s", addressPicker.getFirstWheelView().formatItem(first), addressPicker.getSecondWheelView().formatItem(second), addressPicker.getThirdWheelView().formatItem(third)));
                }
            });
            addressPicker.show();
        } else if (v == stvCancel) {
            finish();
        } else if (v == stvConfirm) {
            // Returns the area code, the three names and the dashed date; the place names go back
            // under the same keys that initView reads them from.
            Intent intent = new Intent();
            intent.putExtra("area_code", areaCode);
            intent.putExtra("provinceStr", province);
            intent.putExtra("cityStr", city);
            intent.putExtra("countyStr", county);
            intent.putExtra("date", date);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Static accessors that let code outside the class read these views and set the private
     * fields; each setter returns the value it stored.
     */
    public static TextView getTimeView(HomeTimeActivity homeTimeActivity) {
        return homeTimeActivity.tvTime;
    }

    public static String setDate(HomeTimeActivity homeTimeActivity, String date) {
        homeTimeActivity.date = date;
        return date;
    }

    public static TextView getLocationView(HomeTimeActivity homeTimeActivity) {
        return homeTimeActivity.tvLocation;
    }

    public static String setAreaCode(HomeTimeActivity homeTimeActivity, String areaCode) {
        homeTimeActivity.areaCode = areaCode;
        return areaCode;
    }

    public static String setProvince(HomeTimeActivity homeTimeActivity, String province) {
        homeTimeActivity.province = province;
        return province;
    }

    public static String setCity(HomeTimeActivity homeTimeActivity, String city) {
        homeTimeActivity.city = city;
        return city;
    }

    public static String setCounty(HomeTimeActivity homeTimeActivity, String county) {
        homeTimeActivity.county = county;
        return county;
    }
}
