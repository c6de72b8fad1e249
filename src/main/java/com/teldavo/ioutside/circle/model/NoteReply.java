/*
 * Models the JSON of a post's replies, where the shared response wrapper carries one DataEntity
 * and its list holds one ListEntity per reply. No class here has setters or constructors that take
 * values, so every field is filled from the parsed response and only read through the getters.
 */
package com.teldavo.ioutside.circle.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/** A post's replies: {success, errorMessage, data:{list:[reply]}}. */
public class NoteReply extends BaseResponse<NoteReply.DataEntity> {

    public static class DataEntity {
        /**
         * This class never assigns it, so it stays null unless the response data sets it; callers
         * iterate it only after checking for that.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private int id;
            private int userID;
            private String userName;
            private String userPhoto;
            private String receiverName;
            /**
             * This is the raw text from the response and is never parsed into a date, so it is
             * shown exactly as the server formats it.
             */
            private String commentTime;
            private String content;

            public int getId() {
                return id;
            }

            public int getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
