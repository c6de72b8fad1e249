/*
 * Holds one server response for a list of groups. It carries the same envelope of error message,
 * error code, success and accessAdmin flags as the single-group response, with data wrapping a
 * list of group records. Each record has the same field names as the single group, but most are
 * typed Object. Such a field holds whatever value it was given, including null, so callers must
 * test its runtime type before using it as a number or text.
 */
package com.teldavo.ioutside.activities.model;

import java.util.List;

public class ActivityGroupModell {

    private String errorMessage;
    private int errorCode;
    /**
     * Null until set, so getData().getList() needs a null check at each step.
     */
    private DataBean data;
    private boolean accessAdmin;
    private boolean success;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isAccessAdmin() {
        return accessAdmin;
    }

    public void setAccessAdmin(boolean accessAdmin) {
        this.accessAdmin = accessAdmin;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        /**
         * Null when never set, which differs from an empty list; callers iterating it must handle
         * both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One group entry. Only id, leaderUserId and memberNum are ints, and only leaderUserName
         * and leaderUserPhoto are Strings; every other field is an Object.
         */
        public static class ListBean {

            private int id;
            /**
             * Object fields accept any value, and unlike the int fields they can be null, so an
             * absent leader order reads as null rather than 0.
             */
            private Object leaderOrderId;
            /**
             * Typed int, so this id is 0 when never set.
             */
            private int leaderUserId;
            private Object firstMemberOrderId;
            private Object firstMemberUserId;
            private Object secondMemberOrderId;
            private Object secondMemberUserId;
            private Object activityId;
            private Object recommendReason;
            private String leaderUserName;
            private Object firstMemberName;
            private Object secondMemberName;
            private Object firstMemberPhoto;
            private String leaderUserPhoto;
            private Object secondMemberPhoto;
            private Object activityName;
            /**
             * The price figures are Objects, so arithmetic needs a cast or conversion first. A
             * cast to the wrong wrapper type throws ClassCastException.
             */
            private Object originalPrice;
            private Object discountMoney;
            /**
             * Stored on its own; it is not counted from the member fields.
             */
            private int memberNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the raw Object with no conversion; the caller decides how to read it.
             */
            public Object getLeaderOrderId() {
                return leaderOrderId;
            }

            public void setLeaderOrderId(Object leaderOrderId) {
                this.leaderOrderId = leaderOrderId;
            }

            public int getLeaderUserId() {
                return leaderUserId;
            }

            public void setLeaderUserId(int leaderUserId) {
                this.leaderUserId = leaderUserId;
            }

            public Object getFirstMemberOrderId() {
                return firstMemberOrderId;
            }

            public void setFirstMemberOrderId(Object firstMemberOrderId) {
                this.firstMemberOrderId = firstMemberOrderId;
            }

            public Object getFirstMemberUserId() {
                return firstMemberUserId;
            }

            public void setFirstMemberUserId(Object firstMemberUserId) {
                this.firstMemberUserId = firstMemberUserId;
            }

            public Object getSecondMemberOrderId() {
                return secondMemberOrderId;
            }

            public void setSecondMemberOrderId(Object secondMemberOrderId) {
                this.secondMemberOrderId = secondMemberOrderId;
            }

            public Object getSecondMemberUserId() {
                return secondMemberUserId;
            }

            public void setSecondMemberUserId(Object secondMemberUserId) {
                this.secondMemberUserId = secondMemberUserId;
            }

            public Object getActivityId() {
                return activityId;
            }

            public void setActivityId(Object activityId) {
                this.activityId = activityId;
            }

            public Object getRecommendReason() {
                return recommendReason;
            }

            public void setRecommendReason(Object recommendReason) {
                this.recommendReason = recommendReason;
            }

            public String getLeaderUserName() {
                return leaderUserName;
            }

            public void setLeaderUserName(String leaderUserName) {
                this.leaderUserName = leaderUserName;
            }

            public Object getFirstMemberName() {
                return firstMemberName;
            }

            public void setFirstMemberName(Object firstMemberName) {
                this.firstMemberName = firstMemberName;
            }

            public Object getSecondMemberName() {
                return secondMemberName;
            }

            public void setSecondMemberName(Object secondMemberName) {
                this.secondMemberName = secondMemberName;
            }

            public Object getFirstMemberPhoto() {
                return firstMemberPhoto;
            }

            public void setFirstMemberPhoto(Object firstMemberPhoto) {
                this.firstMemberPhoto = firstMemberPhoto;
            }

            public String getLeaderUserPhoto() {
                return leaderUserPhoto;
            }

            public void setLeaderUserPhoto(String leaderUserPhoto) {
                this.leaderUserPhoto = leaderUserPhoto;
            }

            public Object getSecondMemberPhoto() {
                return secondMemberPhoto;
            }

            public void setSecondMemberPhoto(Object secondMemberPhoto) {
                this.secondMemberPhoto = secondMemberPhoto;
            }

            public Object getActivityName() {
                return activityName;
            }

            public void setActivityName(Object activityName) {
                this.activityName = activityName;
            }

            public Object getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(Object originalPrice) {
                this.originalPrice = originalPrice;
            }

            public Object getDiscountMoney() {
                return discountMoney;
            }

            public void setDiscountMoney(Object discountMoney) {
                this.discountMoney = discountMoney;
            }

            public int getMemberNum() {
                return memberNum;
            }

            public void setMemberNum(int memberNum) {
                this.memberNum = memberNum;
            }
        }
    }
}
