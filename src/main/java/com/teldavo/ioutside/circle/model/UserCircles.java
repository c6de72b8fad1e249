package com.teldavo.ioutside.circle.model;

/** The circles of a user; CommunityFragment only declares a list of them. */
public class UserCircles {

    public static class Circle {
    }
}
