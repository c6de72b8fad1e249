/*
 * Typed answer to a group-buy activity list. BaseResponse carries a DataBean whose list has one
 * entry per activity. Each entry holds the id, title, subtitle, subtype, start place, seller,
 * photo, price and discount.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * Answer of the group-buy activity list: one page of activities.
 */
public class GroupActivitiesModel extends BaseResponse<GroupActivitiesModel.DataBean> {

    public static class DataBean {
        /**
         * May be null when the answer carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int activityId;
            private String title;
            private String subTitle;
            /**
             * Kept as a string, unlike the int type used in the filter screen's query.
             */
            private String subType;
            private String startPlace;
            private String sellerName;
            private String photo;
            /**
             * The price is a double but discountMoney is an int, so a price such as 199.9 keeps
             * its fraction while a discount is whole units only.
             */
            private double price;
            private int discountMoney;

            public int getActivityId() {
                return activityId;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getSubType() {
                return subType;
            }

            public String getStartPlace() {
                return startPlace;
            }

            public String getSellerName() {
                return sellerName;
            }

            public String getPhoto() {
                return photo;
            }

            public double getPrice() {
                return price;
            }

            public int getDiscountMoney() {
                return discountMoney;
            }
        }
    }
}
