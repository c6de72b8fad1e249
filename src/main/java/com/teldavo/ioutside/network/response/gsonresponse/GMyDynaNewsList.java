/*
 * Response wrapper holding an ArrayList of MyDynamicNews in the field list; the getter returns the
 * stored list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.MyDynamicNews;

import java.util.ArrayList;

public class GMyDynaNewsList {
    private ArrayList<MyDynamicNews> list;

    public ArrayList<MyDynamicNews> getList() {
        return list;
    }

    public void setList(ArrayList<MyDynamicNews> list) {
        this.list = list;
    }
}
