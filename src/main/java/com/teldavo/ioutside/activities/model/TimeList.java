package com.teldavo.ioutside.activities.model;

/**
 * One date of a specification. time is "请提前预约" when the activity has no fixed dates.
 */
public class TimeList {

    private String time;
    private String startDate;
    private int totalNum;
    private int remainNum;

    public String getTime() {
        return time;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }
}
