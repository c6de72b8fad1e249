package com.teldavo.ioutside.activities.model;

import java.util.List;

/**
 * One specification of an activity (its name in content) with its price and dates.
 */
public class StandardList {

    private int standardId;
    private String content;
    private double discountPrice;
    private List<TimeList> timeList;

    public int getStandardId() {
        return standardId;
    }

    public String getContent() {
        return content;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public List<TimeList> getTimeList() {
        return timeList;
    }
}
