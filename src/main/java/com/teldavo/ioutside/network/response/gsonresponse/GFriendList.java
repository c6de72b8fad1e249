/*
 * Response wrapper holding an ArrayList of FriendList in the field list; getList returns the
 * stored list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.dynamic.model.FriendList;

import java.util.ArrayList;

public class GFriendList {
    private ArrayList<FriendList> list;

    public ArrayList<FriendList> getList() {
        return list;
    }

    public void setList(ArrayList<FriendList> list) {
        this.list = list;
    }
}
