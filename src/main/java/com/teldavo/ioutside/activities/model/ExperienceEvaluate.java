/*
 * Read-only holder for an evaluation-list answer. data wraps a list, and each entry holds the
 * user's name and photo, the comment text and the comment time, all as strings.
 */
package com.teldavo.ioutside.activities.model;

import java.util.List;

/**
 * Answer of the evaluation list request: the evaluations of one activity.
 */
public class ExperienceEvaluate {

    /**
     * Null when the answer has no data, so readers have to check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userName;
            private String userPhoto;
            private String content;
            /**
             * Kept as the string received; nothing here parses it into a date.
             */
            private String commentTime;

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getContent() {
                return content;
            }

            public String getCommentTime() {
                return commentTime;
            }
        }
    }
}
