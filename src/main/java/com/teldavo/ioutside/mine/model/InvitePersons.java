/*
 * Read-only nested beans for the invited users: a caller goes getData().getUserList() and reads
 * each row's activity and user fields.
 */
package com.teldavo.ioutside.mine.model;

import java.util.List;

/**
 * The users who signed up with my invite code: {data:{userList:[{activityId, activityName,
 * userName, userPhoto}]}}.
 */
public class InvitePersons {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null unless the answer fills it in. The getter returns this same list object, so changes
         * a caller makes to it also show here.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean {
            /**
             * Each row pairs one invited user with an activity, given by both its id and its name.
             */
            private int activityId;
            private String activityName;
            private String userName;
            private String userPhoto;

            public int getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }
        }
    }
}
