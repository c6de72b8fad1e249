package com.teldavo.ioutside.homepage.model;

/**
 * An article as listed by the search and a subject's page.
 */
public class Essay {

    private int id;
    private String photo;
    private String title;
    private String subjectName;
    private int subjectID;

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectID() {
        return subjectID;
    }
}
