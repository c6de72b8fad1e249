package com.teldavo.ioutside.circle.model;

/** One post: {success, errorMessage, data:{communityPost:{...}}}. */
public class HotNoteDetail {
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
        private CommunityPostEntity communityPost;

        public CommunityPostEntity getCommunityPost() {
            return communityPost;
        }

        /** The post, with the fields of a post in a list. */
        public static class CommunityPostEntity extends HotNotes.Notes {
        }
    }
}
