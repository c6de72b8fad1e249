/*
 * Typed answer to the detail request. BaseResponse carries a DataBean that holds the activity and
 * its leader.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

/**
 * Answer of the activity detail request: the activity and its leader.
 */
public class GActivityDetail extends BaseResponse<GActivityDetail.DataBean> {

    public static class DataBean {
        /**
         * DetailActivity checks this for null before it shows the page.
         */
        private ActivityDetail activity;
        private Leader leader;

        public ActivityDetail getActivity() {
            return activity;
        }

        public Leader getLeader() {
            return leader;
        }
    }

    /**
     * The leader's photo and name, both kept as plain strings.
     */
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
