/*
 * Read-only holder for one activity's details, with a getter for each field and no setters.
 * DetailActivity reads the title, the discount price and the photo list. The first photo serves as
 * both the header image and the share image.
 */
package com.teldavo.ioutside.activities.model;

import java.util.List;

/**
 * One activity as the detail page shows it.
 */
public class ActivityDetail {

    private int activityId;
    private String title;
    private String startPlace;
    /**
     * A double, so the formatted price may keep a fraction: 88.5 shows as ¥88.5.
     */
    private double discountPrice;
    /**
     * The discount amounts are whole-number ints, unlike the double price.
     */
    private int discountMoney;
    private int groupDiscountMoney;
    private boolean collected;
    private int sellerId;
    private String sellerPhone;
    private String sellerQRCode;
    private String remarksRemind;
    /**
     * May be null or empty, and the readers shown check both before taking element 0.
     */
    private List<String> photoList;

    public int getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getDiscountMoney() {
        return discountMoney;
    }

    public int getGroupDiscountMoney() {
        return groupDiscountMoney;
    }

    public boolean isCollected() {
        return collected;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public String getSellerQRCode() {
        return sellerQRCode;
    }

    public String getRemarksRemind() {
        return remarksRemind;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
