package com.teldavo.ioutside.circle.model;

import java.util.List;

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

        public static class CommunityPostEntity {
            private int id;
            private String title;
            private String content;
            private int publishUserID;
            private String publishUserName;
            private String publishUserPhoto;
            private boolean ifPublishUserLeader;
            private String publishDate;
            private int viewCount;
            private int likeCount;
            private boolean liked;
            private int communityCircleID;
            private List<String> photoList;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getPublishUserID() {
                return publishUserID;
            }

            public String getPublishUserName() {
                return publishUserName;
            }

            public String getPublishUserPhoto() {
                return publishUserPhoto;
            }

            public boolean isIfPublishUserLeader() {
                return ifPublishUserLeader;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public int getViewCount() {
                return viewCount;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public boolean isLiked() {
                return liked;
            }

            public int getCommunityCircleID() {
                return communityCircleID;
            }

            public List<String> getPhotoList() {
                return photoList;
            }
        }
    }
}
