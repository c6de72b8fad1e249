/*
 * The fields of one short video: counts, flags, texts, media URLs and its author. It implements
 * Serializable so it can travel as an intent extra. Only the like count, comment count, liked flag
 * and observed flag have setters, so those can change on a held instance while the rest stay as
 * received.
 */
package com.teldavo.ioutside.homepage.model;

import java.io.Serializable;

/**
 * A short video shown on its detail page; Serializable since it travels as the "vedio" extra.
 */
public class Video implements Serializable {

    /**
     * Every field is a primitive or a String, which keeps the class serialisable; a field of a
     * non-serialisable type would make putting it in an Intent fail.
     */
    private int id;
    private int likedCount;
    private int commentCount;
    private String content;
    private String title;
    private String userName;
    private boolean liked;
    private String photo;
    private String userPhoto;
    private boolean observed;
    /**
     * The media address, kept separate from photo, which is the preview image.
     */
    private String url;
    private int userID;
    private String recommendReason;
    private String subjectName;

    public int getId() {
        return id;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isObserved() {
        return observed;
    }

    public void setObserved(boolean observed) {
        this.observed = observed;
    }

    public String getUrl() {
        return url;
    }

    public int getUserID() {
        return userID;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
