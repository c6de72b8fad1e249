/*
 * Response wrapper holding an ArrayList of CommentDialogList in the field list; getList hands back
 * the stored list itself, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.model.CommentDialogList;

import java.util.ArrayList;

public class GCommentDialogList {
    private ArrayList<CommentDialogList> list;

    public ArrayList<CommentDialogList> getList() {
        return list;
    }

    public void setList(ArrayList<CommentDialogList> list) {
        this.list = list;
    }
}
