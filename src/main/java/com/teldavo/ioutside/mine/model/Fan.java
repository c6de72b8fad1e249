package com.teldavo.ioutside.mine.model;

/**
 * One row of a follow or fan list: a user, or a leader when ifleader is set.
 */
public class Fan {
    private int id;
    private String name;
    private String photo;
    private char sex;
    private int level;
    private boolean ifleader;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public char getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public boolean isIfleader() {
        return ifleader;
    }
}
