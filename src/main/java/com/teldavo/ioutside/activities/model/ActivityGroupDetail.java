/*
 * Holds one server response for a single group: an envelope with an error message, an error code,
 * success and accessAdmin flags, and a data part that wraps one group record. The classes only
 * store values through plain getters and setters; nothing is checked, converted or computed.
 * Nested access runs getData, then getGroup, then the group's fields, and either link can be null.
 */
package com.teldavo.ioutside.activities.model;

public class ActivityGroupDetail {

    private String errorMessage;
    /**
     * An int field starts at 0, so an unset code cannot be told apart from a code of 0.
     */
    private int errorCode;
    /**
     * Null until setData is called; callers reaching the group must check it first.
     */
    private DataBean data;
    private boolean accessAdmin;
    /**
     * Starts false, so a response object that was never filled reads as unsuccessful.
     */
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

    /**
     * Returns the stored reference itself, so changes made to the returned DataBean show through
     * this object.
     */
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

    /**
     * Wrapper whose only content is the group; its group field is null until set.
     */
    public static class DataBean {

        private GroupBean group;

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        /**
         * One group with a leader and two member slots. Each slot gives an order id, a user id, a
         * name and a photo string, and the group also holds its activity and its price figures.
         */
        public static class GroupBean {

            private int id;
            private int leaderOrderId;
            private int leaderUserId;
            /**
             * Member id fields are ints, so an empty slot reads as 0 rather than null.
             */
            private int firstMemberOrderId;
            private int firstMemberUserId;
            private int secondMemberOrderId;
            private int secondMemberUserId;
            private int activityId;
            /**
             * String fields start null when no value is set.
             */
            private String recommendReason;
            private String leaderUserName;
            private String firstMemberName;
            private String secondMemberName;
            private String firstMemberPhoto;
            private String leaderUserPhoto;
            private String secondMemberPhoto;
            private String activityName;
            /**
             * Price and discount are kept as separate ints, and no net amount is derived from them
             * here.
             */
            private int originalPrice;
            private int discountMoney;
            /**
             * memberNum is stored on its own; nothing ties it to how many member slots hold
             * values.
             */
            private int memberNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLeaderOrderId() {
                return leaderOrderId;
            }

            public void setLeaderOrderId(int leaderOrderId) {
                this.leaderOrderId = leaderOrderId;
            }

            public int getLeaderUserId() {
                return leaderUserId;
            }

            public void setLeaderUserId(int leaderUserId) {
                this.leaderUserId = leaderUserId;
            }

            public int getFirstMemberOrderId() {
                return firstMemberOrderId;
            }

            public void setFirstMemberOrderId(int firstMemberOrderId) {
                this.firstMemberOrderId = firstMemberOrderId;
            }

            public int getFirstMemberUserId() {
                return firstMemberUserId;
            }

            public void setFirstMemberUserId(int firstMemberUserId) {
                this.firstMemberUserId = firstMemberUserId;
            }

            public int getSecondMemberOrderId() {
                return secondMemberOrderId;
            }

            public void setSecondMemberOrderId(int secondMemberOrderId) {
                this.secondMemberOrderId = secondMemberOrderId;
            }

            public int getSecondMemberUserId() {
                return secondMemberUserId;
            }

            public void setSecondMemberUserId(int secondMemberUserId) {
                this.secondMemberUserId = secondMemberUserId;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public String getRecommendReason() {
                return recommendReason;
            }

            public void setRecommendReason(String recommendReason) {
                this.recommendReason = recommendReason;
            }

            public String getLeaderUserName() {
                return leaderUserName;
            }

            public void setLeaderUserName(String leaderUserName) {
                this.leaderUserName = leaderUserName;
            }

            public String getFirstMemberName() {
                return firstMemberName;
            }

            public void setFirstMemberName(String firstMemberName) {
                this.firstMemberName = firstMemberName;
            }

            public String getSecondMemberName() {
                return secondMemberName;
            }

            public void setSecondMemberName(String secondMemberName) {
                this.secondMemberName = secondMemberName;
            }

            public String getFirstMemberPhoto() {
                return firstMemberPhoto;
            }

            public void setFirstMemberPhoto(String firstMemberPhoto) {
                this.firstMemberPhoto = firstMemberPhoto;
            }

            public String getLeaderUserPhoto() {
                return leaderUserPhoto;
            }

            public void setLeaderUserPhoto(String leaderUserPhoto) {
                this.leaderUserPhoto = leaderUserPhoto;
            }

            public String getSecondMemberPhoto() {
                return secondMemberPhoto;
            }

            public void setSecondMemberPhoto(String secondMemberPhoto) {
                this.secondMemberPhoto = secondMemberPhoto;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public int getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(int originalPrice) {
                this.originalPrice = originalPrice;
            }

            public int getDiscountMoney() {
                return discountMoney;
            }

            public void setDiscountMoney(int discountMoney) {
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
