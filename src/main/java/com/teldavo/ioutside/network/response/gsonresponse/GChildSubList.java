/*
 * Response wrapper holding an ArrayList of ChildSub in the field list; the getter returns that
 * same list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.homepage.model.ChildSub;

import java.util.ArrayList;

public class GChildSubList {
    private ArrayList<ChildSub> list;

    public ArrayList<ChildSub> getList() {
        return list;
    }

    public void setList(ArrayList<ChildSub> list) {
        this.list = list;
    }
}
