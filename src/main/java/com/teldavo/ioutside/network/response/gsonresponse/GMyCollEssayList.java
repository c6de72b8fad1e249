/*
 * Response wrapper holding an ArrayList of CollectedEssay in the field list; getList returns the
 * stored reference, so changes to it are shared.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.CollectedEssay;

import java.util.ArrayList;

public class GMyCollEssayList {
    private ArrayList<CollectedEssay> list;

    public ArrayList<CollectedEssay> getList() {
        return list;
    }

    public void setList(ArrayList<CollectedEssay> list) {
        this.list = list;
    }
}
