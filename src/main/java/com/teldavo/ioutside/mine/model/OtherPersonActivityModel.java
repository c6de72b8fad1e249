/*
 * One page of a leader's activities, carried as the data part of the shared BaseResponse envelope;
 * the list and each of its rows are read-only beans.
 */
package com.teldavo.ioutside.mine.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * The activities a leader leads, one page of them.
 */
public class OtherPersonActivityModel extends BaseResponse<OtherPersonActivityModel.DataBean> {

    public static class DataBean {
        /**
         * Null when the page carries no list, so a caller that iterates must check for null first.
         */
        private List<ActivityListBean> activityList;

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public static class ActivityListBean {
            private int activityId;
            private String title;
            private String sellerName;
            /**
             * Kept as a String with no parsing here, so its format is exactly what the answer
             * sends.
             */
            private String startDate;
            private String photo;

            public int getActivityId() {
                return activityId;
            }

            public String getTitle() {
                return title;
            }

            public String getSellerName() {
                return sellerName;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
