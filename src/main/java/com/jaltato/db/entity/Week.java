/*
 * Calendar week record for a company, holding its week code, year, campaign and month numbers, a
 * current-week flag and several date strings. fromCursor fills it from a row using the
 * WeekDbSchema.Query column positions. getWeekNumber derives the short week number from the stored
 * week code.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.WeekDbSchema;

public class Week extends BaseEntity {
    private static final long serialVersionUID = 6501048401663859557L;

    private String companyNumber;

    /**
     * Code whose last two decimal digits serve as the week number; see getWeekNumber.
     */
    private Integer week;

    private Integer yearNumber;

    private Integer campaignNumber;

    private Integer monthNumber;

    private Boolean currentWeek;

    private String roloCutoff;

    private String endDate;

    private String startDate;

    private String startWeekDate;

    private String endWeekDate;


    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public Integer getWeekNumber() {
        // Keeps the last two decimal digits, so 202314 gives 14 and 7 gives 7; throws
        // NullPointerException when week is unset.
        return week.intValue() % 100;
    }

    public Integer getYear() {
        return yearNumber;
    }

    public void setYear(Integer year) {
        this.yearNumber = year;
    }

    public Integer getCampaign() {
        return campaignNumber;
    }

    public void setCampaign(Integer campaign) {
        this.campaignNumber = campaign;
    }

    public Integer getMonth() {
        return monthNumber;
    }

    public void setMonth(Integer month) {
        this.monthNumber = month;
    }

    public String getRoloCutoff() {
        return roloCutoff;
    }

    public void setRoloCutoff(String roloCutoff) {
        this.roloCutoff = roloCutoff;
    }

    public Boolean getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(Boolean currentWeek) {
        this.currentWeek = currentWeek;
    }

    public static Week fromCursor(Cursor c) {
        Week result = new Week();
        // A null or empty cursor gives a Week with every field unset; otherwise the current row is
        // read without moving the cursor, so the caller must position it first.
        if (c != null && c.getCount() > 0) {
            result.set_id(c.getInt(WeekDbSchema.Query._ID));
            result.setId(c.getString(WeekDbSchema.Query.ID));
            result.setCompanyNumber(c.getString(WeekDbSchema.Query.COMPANY_NUMBER));
            // getInt results are boxed, so week, year, campaign and month are never null after a
            // row is read.
            result.setWeek(c.getInt(WeekDbSchema.Query.WEEK));
            result.setYear(c.getInt(WeekDbSchema.Query.YEAR));
            result.setCampaign(c.getInt(WeekDbSchema.Query.CAMPAIGN));
            result.setMonth(c.getInt(WeekDbSchema.Query.MONTH));
            result.setRoloCutoff(c.getString(WeekDbSchema.Query.ROLO_CUTOFF));
            // Only the stored value 1 counts as the current week.
            result.setCurrentWeek(c.getInt(WeekDbSchema.Query.CURRENT_WEEK) == 1);
            // Dates are kept as the raw strings from the row, with no parsing.
            result.setStartDate(c.getString(WeekDbSchema.Query.START_DATE));
            result.setEndDate(c.getString(WeekDbSchema.Query.END_DATE));
            result.setStartWeekDate(c.getString(WeekDbSchema.Query.START_WEEK_DATE));
            result.setEndWeekDate(c.getString(WeekDbSchema.Query.END_WEEK_DATE));
        }
        return result;
    }

    public void setStartWeekDate(String startWeekDate) {
        this.startWeekDate = startWeekDate;
    }

    public void setEndWeekDate(String endWeekDate) {
        this.endWeekDate = endWeekDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
