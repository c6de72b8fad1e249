/*
 * Parsed answer of a seller's activity list: BaseResponse wraps DataBean, whose activityList holds
 * one entry per activity.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * Answer of the seller activity list request.
 */
public class SellerActivity extends BaseResponse<SellerActivity.DataBean> {

    public static class DataBean {
        private List<ActivityListBean> activityList;

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        /**
         * publishTime is in milliseconds; photo holds comma-separated URLs.
         */
        public static class ActivityListBean {
            private int activityId;
            private String title;
            private String photo;
            /**
             * price is a double, unlike the int prices of HotActivity and SubjectActivities items
             * in Bean, so fractional amounts are kept.
             */
            private double price;
            /**
             * A long is needed for millisecond times, which exceed the int range; for example,
             * 1,500,000,000,000 ms is far above 2,147,483,647.
             */
            private long publishTime;

            public int getActivityId() {
                return activityId;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }

            public double getPrice() {
                return price;
            }

            public long getPublishTime() {
                return publishTime;
            }
        }
    }
}
