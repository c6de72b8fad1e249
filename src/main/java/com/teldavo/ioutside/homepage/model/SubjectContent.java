/*
 * One subject for its detail page: title, photo, introduction and its articles as Essay rows.
 * SubjectDetailActivity hands getArticleList straight to an ArrayAdapter and indexes it on clicks.
 */
package com.teldavo.ioutside.homepage.model;

import java.util.List;

/**
 * One subject as its detail page shows it, with its articles.
 */
public class SubjectContent {

    private int id;
    private String title;
    private String photo;
    private String introduction;
    private List<Essay> articleList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<Essay> getArticleList() {
        return articleList;
    }
}
