/*
 * Response wrapper holding an ArrayList of Fan in the field list; the getter returns that same
 * list.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.Fan;

import java.util.ArrayList;

public class GFansList {
    private ArrayList<Fan> list;

    public ArrayList<Fan> getList() {
        return list;
    }

    public void setList(ArrayList<Fan> list) {
        this.list = list;
    }
}
