/*
 * One calendar cell: day, month, year and a combined ymd string, plus three independent flags for
 * news, selection and read. Each flag is reachable through two or more accessor names that share
 * one field, so a write through any setter is seen by every matching getter; for example
 * setHasSchedule(true) makes isHaveNews, hasSchedule and isShowPoint all return true.
 */
package com.ixrovio.metastar.bean;

public class DayBean {
    private String day;
    private boolean haveNews;
    private boolean isSelect;
    private boolean is_read;
    private String month;
    private String year;
    /**
     * Kept as its own string; nothing here builds it from, or checks it against, year, month and
     * day.
     */
    private String ymd;

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getYmd() {
        return ymd;
    }

    public boolean isHaveNews() {
        return haveNews;
    }

    public boolean isRead() {
        return is_read;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHaveNews(boolean haveNews) {
        this.haveNews = haveNews;
    }

    public void setIsRead(boolean is_read) {
        this.is_read = is_read;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Sets the same field as setSelected below.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    // Names the calendar screens and adapters use for the same fields: a day with news has a
    // schedule and shows a point; the point is the grey oval once the schedule has been read.

    public boolean isSelected() {
        return isSelect;
    }

    public void setSelected(boolean selected) {
        this.isSelect = selected;
    }

    public boolean hasSchedule() {
        return haveNews;
    }

    public void setHasSchedule(boolean hasSchedule) {
        this.haveNews = hasSchedule;
    }

    public void setRead(boolean read) {
        this.is_read = read;
    }

    public boolean isShowPoint() {
        return haveNews;
    }

    public boolean isOvalPoint() {
        return is_read;
    }

    /**
     * Returns the read flag, the same value as isRead and isOvalPoint.
     */
    public boolean isDone() {
        return is_read;
    }
}
