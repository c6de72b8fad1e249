/*
 * Holds the parsed answer of a leader-evaluation request: BaseResponse carries it with DataBean as
 * its data, which pairs one leader summary with a list of single evaluations. Every class here
 * exposes only getters and has no constructor arguments, so values come only from deserialization.
 * Any field the parser does not set stays at its Java default: null for strings and lists, 0 for
 * numbers.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * A leader's evaluations: the leader's tag and tag counts, and the evaluations themselves.
 */
public class LeaderEvaluationModel extends BaseResponse<LeaderEvaluationModel.DataBean> {

    public static class DataBean {
        private LeaderBean leader;
        private List<ListBean> list;

        public LeaderBean getLeader() {
            return leader;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class LeaderBean {
            private String leaderTag;
            private List<TagListBean> tagList;

            public String getLeaderTag() {
                return leaderTag;
            }

            public List<TagListBean> getTagList() {
                return tagList;
            }

            /**
             * Each entry pairs a tag title with the count of times it was given, held as an int.
             */
            public static class TagListBean {
                private String title;
                private int number;

                public String getTitle() {
                    return title;
                }

                public int getNumber() {
                    return number;
                }
            }
        }

        public static class ListBean {
            /**
             * score is a float, so a fractional rating such as 4.5 keeps its half.
             */
            private float score;
            private String evaluateTime;
            private String evaluation;
            private String userName;
            private String userPhoto;

            public float getScore() {
                return score;
            }

            public String getEvaluateTime() {
                return evaluateTime;
            }

            public String getEvaluation() {
                return evaluation;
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
