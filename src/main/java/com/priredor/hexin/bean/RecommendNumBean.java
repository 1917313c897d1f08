/*
 * Holds a set of counts and one money total, all as Strings, through plain getters and setters;
 * unlike most beans in this package it does not extend BaseBean and declares no constructor.
 */
package com.priredor.hexin.bean;

public class RecommendNumBean {

    /**
     * direct, indirect and all are stored exactly as given; this class does not compute all from
     * the other two.
     */
    private String direct;
    private String indirect;
    private String all;
    /**
     * The day, month and year fields come in two groups, the direct ones and the isdirect ones,
     * with no link enforced between them.
     */
    private String daydirect;
    private String monthdirect;
    private String yeardirect;

    private String dayisdirect;
    private String monthisdirect;
    private String yearisdirect;

    /**
     * A String like the counts, so it must be parsed before arithmetic and is null until set.
     */
    private String allmoney;

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getIndirect() {
        return indirect;
    }

    public void setIndirect(String indirect) {
        this.indirect = indirect;
    }
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDaydirect() {
        return daydirect;
    }

    public void setDaydirect(String daydirect) {
        this.daydirect = daydirect;
    }

    public String getMonthdirect() {
        return monthdirect;
    }

    public void setMonthdirect(String monthdirect) {
        this.monthdirect = monthdirect;
    }

    public String getYeardirect() {
        return yeardirect;
    }

    public void setYeardirect(String yeardirect) {
        this.yeardirect = yeardirect;
    }

    public String getDayisdirect() {
        return dayisdirect;
    }

    public void setDayisdirect(String dayisdirect) {
        this.dayisdirect = dayisdirect;
    }

    public String getMonthisdirect() {
        return monthisdirect;
    }

    public void setMonthisdirect(String monthisdirect) {
        this.monthisdirect = monthisdirect;
    }

    public String getYearisdirect() {
        return yearisdirect;
    }

    public void setYearisdirect(String yearisdirect) {
        this.yearisdirect = yearisdirect;
    }
}
