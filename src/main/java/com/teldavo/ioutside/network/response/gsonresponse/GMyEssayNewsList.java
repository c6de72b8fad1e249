/*
 * Response wrapper holding an ArrayList of MyEssayNews in the field list; the getter returns the
 * stored list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.MyEssayNews;

import java.util.ArrayList;

public class GMyEssayNewsList {
    private ArrayList<MyEssayNews> list;

    public ArrayList<MyEssayNews> getList() {
        return list;
    }

    public void setList(ArrayList<MyEssayNews> list) {
        this.list = list;
    }
}
