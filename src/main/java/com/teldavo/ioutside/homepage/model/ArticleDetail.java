/*
 * One article's fields for its detail screen, with getters only and no setters, so the values come
 * only from whatever fills the fields directly. ArticleDetailActivity reads the title, author,
 * recommend time, photo and content.
 */
package com.teldavo.ioutside.homepage.model;

/**
 * One article as its detail page shows it.
 */
public class ArticleDetail {

    private int id;
    private String title;
    private String author;
    private String recommendTime;
    private String photo;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }
}
