package com.teldavo.ioutside.activities.model;

/**
 * One tourist of an order: name, phone and id card number.
 */
public class TouristsBean {
    private String name;
    private String phone;
    private String idCard;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }
}
