/*
 * A read-only bean for one comment: its id, the commenter's name, the text and its creation time
 * as a String. Nothing here sets these fields.
 */
package com.teldavo.ioutside.model;

/**
 * One comment of an article or video.
 */
public class CommentDialogList {

    private int id;
    private String userName;
    private String content;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
