package com.ixrovio.metastar.bean;

import java.util.List;

/**
 * daySelect and select are independent flags, both false until set.
 */
public class DayRecyBean {
    private boolean daySelect;
    private List<DayBean> list;
    private String month;
    private boolean select;
    private String year;

    public List<DayBean> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public boolean isDaySelect() {
        return daySelect;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDaySelect(boolean daySelect) {
        this.daySelect = daySelect;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through here.
     */
    public void setList(List<DayBean> list) {
        this.list = list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setYear(String year) {
        this.year = year;
    }

    // Names the calendar screen uses: in day mode a row is "selected" when one of its days is
    // (daySelect); in week mode the whole row is the selected week (select).

    public boolean isSelected() {
        return daySelect;
    }

    public void setSelected(boolean selected) {
        this.daySelect = selected;
    }

    public boolean isWeekSelected() {
        return select;
    }

    public void setWeekSelected(boolean weekSelected) {
        this.select = weekSelected;
    }
}
