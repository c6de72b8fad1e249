/*
 * One page of a user's notes, carried as the data part of the shared BaseResponse envelope. Each
 * row is a read-only bean except liked, which has a setter so the viewer's like can change on the
 * object in hand.
 */
package com.teldavo.ioutside.mine.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes a user has published, one page of them; liked is the viewer's own like.
 */
public class OtherPersonNotesModel extends BaseResponse<OtherPersonNotesModel.DataBean> {

    public static class DataBean {
        /**
         * Null when the page carries no list, so callers must check for null before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String content;
            private String publishDate;
            private String publishUserName;
            private String publishUserPhoto;
            private int likeCount;
            private int viewCount;
            private int commentCount;
            private boolean liked;
            private String circleTitle;
            private int communityCircleID;
            /**
             * Set to an empty list on construction, so it is not null unless something later
             * writes null into it.
             */
            private ArrayList<String> photoList = new ArrayList<>();

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getPublishUserName() {
                return publishUserName;
            }

            public String getPublishUserPhoto() {
                return publishUserPhoto;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public int getViewCount() {
                return viewCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public boolean isLiked() {
                return liked;
            }

            /**
             * Changes only the flag. likeCount has no setter, so a caller that toggles the like
             * has to adjust any shown count itself.
             */
            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            public String getCircleTitle() {
                return circleTitle;
            }

            public int getCommunityCircleID() {
                return communityCircleID;
            }

            /**
             * Returns the live field typed as List, not a copy, so a caller adding or removing
             * entries changes this note's photos.
             */
            public List<String> getPhotoList() {
                return photoList;
            }
        }
    }
}
