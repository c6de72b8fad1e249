package com.teldavo.ioutside.activities.model;

/**
 * Answer of the activity detail request: the activity and its leader.
 */
public class GActivityDetail {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ActivityDetail activity;
        private Leader leader;

        public ActivityDetail getActivity() {
            return activity;
        }

        public Leader getLeader() {
            return leader;
        }
    }

    public static class Leader {
        private String leaderPhoto;
        private String leaderName;

        public String getLeaderPhoto() {
            return leaderPhoto;
        }

        public String getLeaderName() {
            return leaderName;
        }
    }
}
