/*
 * Carries the values a sign-up passes on to the order screen as one Serializable object. Callers
 * fill it through its setters. Only title, seller phone, content, start date, discount price and
 * remaining count can be read back in this class; the other fields have setters only and travel
 * with the object when it is serialized.
 */
package com.teldavo.ioutside.activities.model;

import java.io.Serializable;

/**
 * What a sign-up hands to the order page: the activity, the chosen specification and date, and
 * whether the order starts or joins a group.
 */
public class OrderInfor implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping a field changes it, and an instance serialized before such a
     * change no longer deserializes.
     */
    private int activityId;
    private String title;
    private String startPlace;
    private int sellerID;
    private String sellerPhone;
    private String sellerQRCode;
    private boolean supportInviteCode;
    private int activitySpecID;
    private String content;
    private String startDate;
    /**
     * The price is a double, so a fractional amount such as 99.5 is carried as given.
     */
    private double discountPrice;
    private int remainNum;
    /**
     * startGroup and joinGroup are separate flags with independent setters. A caller sets each one
     * explicitly, and a flag left unset stays false.
     */
    private boolean startGroup;
    private boolean joinGroup;
    private int groupOrderType;
    private int groupOrderId;

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public void setSellerID(int sellerID) {
        this.sellerID = sellerID;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public void setSellerQRCode(String sellerQRCode) {
        this.sellerQRCode = sellerQRCode;
    }

    public void setSupportInviteCode(boolean supportInviteCode) {
        this.supportInviteCode = supportInviteCode;
    }

    public void setActivitySpecID(int activitySpecID) {
        this.activitySpecID = activitySpecID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public void setStartGroup(boolean startGroup) {
        this.startGroup = startGroup;
    }

    public void setJoinGroup(boolean joinGroup) {
        this.joinGroup = joinGroup;
    }

    public void setGroupOrderType(int groupOrderType) {
        this.groupOrderType = groupOrderType;
    }

    public void setGroupOrderId(int groupOrderId) {
        this.groupOrderId = groupOrderId;
    }
}
