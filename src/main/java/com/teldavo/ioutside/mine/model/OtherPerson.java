/*
 * A profile bean with getters only, except observed, the one field with a setter, so a caller can
 * change the follow flag on the object it already holds. Being Serializable, the whole object can
 * be passed through Android Intent or Bundle extras.
 */
package com.teldavo.ioutside.mine.model;

import java.io.Serializable;

/**
 * Another user's profile, the "user" of the profile answer. Sex is one letter ('m', 'w'); the
 * leader fields are null for users who lead nothing.
 */
public class OtherPerson implements Serializable {
    private int id;
    private String name;
    private char sex;
    private String experiences;
    private int level;
    private String photo;
    private boolean observed;
    /**
     * A float, so a score can carry fractions; like the other numbers here it is 0 when absent.
     */
    private float leaderScore;
    private int observedNum;
    private int fansNUm;
    private String address;
    private String phone;
    private String leaderIntroduction;
    private String skills;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public char getSex() {
        return sex;
    }

    public String getExperiences() {
        return experiences;
    }

    public int getLevel() {
        return level;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isObserved() {
        return observed;
    }

    /**
     * The only mutator; every other field keeps whatever value it was filled with.
     */
    public void setObserved(boolean observed) {
        this.observed = observed;
    }

    public float getLeaderScore() {
        return leaderScore;
    }

    public int getObservedNum() {
        return observedNum;
    }

    public int getFansNUm() {
        return fansNUm;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLeaderIntroduction() {
        return leaderIntroduction;
    }

    public String getSkills() {
        return skills;
    }
}
