/*
 * Parsed page of community posts: BaseResponse wraps DataBean, whose list holds Notes. Notes is
 * nested in HotNotes itself rather than in DataBean, and HotNoteDetail's post class extends it. A
 * change to Notes therefore changes both the list model and the detail model.
 */
package com.teldavo.ioutside.circle.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/** A page of posts: {success, errorMessage, data:{list:[post]}}. */
public class HotNotes extends BaseResponse<HotNotes.DataBean> {

    public static class DataBean {
        private List<Notes> list;

        public List<Notes> getList() {
            return list;
        }
    }

    public static class Notes {
        private int id;
        private String title;
        private String content;
        private int publishUserID;
        private String publishUserName;
        private String publishUserPhoto;
        private boolean ifPublishUserLeader;
        /**
         * publishDate is a string kept as received, with no date parsing.
         */
        private String publishDate;
        private int viewCount;
        private int likeCount;
        private int commentCount;
        /**
         * liked and likeCount are the only fields with setters, so they are the only values of a
         * parsed post that can change in place. Nothing here ties them together, so a caller that
         * changes one adjusts the other itself.
         */
        private boolean liked;
        /**
         * photoList is kept as parsed and may be null as well as empty.
         */
        private List<String> photoList;
        private String circleTitle;
        private int communityCircleID;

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

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public List<String> getPhotoList() {
            return photoList;
        }

        public String getCircleTitle() {
            return circleTitle;
        }

        public int getCommunityCircleID() {
            return communityCircleID;
        }
    }
}
