/*
 * Parsed detail of one circle, read through getData then getCommunityCircle. It does not extend
 * BaseResponse, so the envelope's success flag has no field here.
 */
package com.teldavo.ioutside.circle.model;

/** One circle: {success, data:{communityCircle:{...}}}. */
public class CircleDetail {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private CommunityCircleEntity communityCircle;

        public CommunityCircleEntity getCommunityCircle() {
            return communityCircle;
        }

        public static class CommunityCircleEntity {
            private String photo;
            private String title;
            private String introduction;
            /**
             * userNum and postNum are ints that stay 0 when not set.
             */
            private int userNum;
            private int postNum;
            /**
             * Getters only: after joining or quitting the circle, observed keeps its parsed value
             * until a new answer is parsed.
             */
            private boolean observed;

            public String getPhoto() {
                return photo;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public int getUserNum() {
                return userNum;
            }

            public int getPostNum() {
                return postNum;
            }

            public boolean isObserved() {
                return observed;
            }
        }
    }
}
