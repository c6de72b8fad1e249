package com.teldavo.ioutside.circle.model;

import java.util.List;

/** A post's replies: {success, errorMessage, data:{list:[reply]}}. */
public class NoteReply {
    private boolean success;
    private String errorMessage;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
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
