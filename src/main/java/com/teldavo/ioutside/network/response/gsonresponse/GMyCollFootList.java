/*
 * Response wrapper holding an ArrayList of CollectedFootPrint in the field list; getList returns
 * the stored reference, so changes to it are shared.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.CollectedFootPrint;

import java.util.ArrayList;

public class GMyCollFootList {
    private ArrayList<CollectedFootPrint> list;

    public ArrayList<CollectedFootPrint> getList() {
        return list;
    }

    public void setList(ArrayList<CollectedFootPrint> list) {
        this.list = list;
    }
}
