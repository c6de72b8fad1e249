/*
 * The parsed collected-activities response: data.list holds activityItem rows with an id, title,
 * start date, price, photo and start place. Unlike the envelope models, it does not extend
 * BaseResponse, so it carries only data.
 */
package com.teldavo.ioutside.mine.model;

import java.util.List;

/**
 * The user's collected activities: {data:{list:[{activityId, title, startDate, price, photo,
 * startPlace}]}}.
 */
public class CollectedActivities {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<activityItem> list;

        public List<activityItem> getList() {
            return list;
        }
    }

    public static class activityItem {
        private int activityId;
        private String title;
        private String startDate;
        /**
         * The price is kept as text and shown as received, not as a number.
         */
        private String price;
        private String photo;
        private String startPlace;

        public int getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getPrice() {
            return price;
        }

        public String getPhoto() {
            return photo;
        }

        public String getStartPlace() {
            return startPlace;
        }
    }
}
