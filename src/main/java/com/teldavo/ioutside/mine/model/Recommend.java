package com.teldavo.ioutside.mine.model;

/**
 * An article a user recommends, one row of the profile's 推荐 tab.
 */
public class Recommend {
    private int id;
    private String title;
    private String photo;
    private String author;
    private String recommendTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAuthor() {
        return author;
    }

    public String getRecommendTime() {
        return recommendTime;
    }
}
