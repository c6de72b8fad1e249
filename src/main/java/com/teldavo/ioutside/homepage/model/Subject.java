/*
 * A recommended subject. Unlike the other models, its observed flag has a setter, so the
 * subscription state can change in place without a new response.
 */
package com.teldavo.ioutside.homepage.model;

/**
 * A recommended subject with the user's subscription flag.
 */
public class Subject {

    private int id;
    private String title;
    private String photo;
    private boolean observed;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isObserved() {
        return observed;
    }

    public void setObserved(boolean observed) {
        this.observed = observed;
    }
}
