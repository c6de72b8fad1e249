/*
 * Response wrapper holding an ArrayList of Nums in the field list; getList returns the stored
 * list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.Nums;

import java.util.ArrayList;

public class GNumsList {
    private ArrayList<Nums> list;

    public ArrayList<Nums> getList() {
        return list;
    }

    public void setList(ArrayList<Nums> list) {
        this.list = list;
    }
}
