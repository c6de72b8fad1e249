/*
 * Response wrapper holding an ArrayList of TypeList in the field list; getList returns the stored
 * list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.dynamic.model.TypeList;

import java.util.ArrayList;

public class GTypeList {
    private ArrayList<TypeList> list;

    public ArrayList<TypeList> getList() {
        return list;
    }

    public void setList(ArrayList<TypeList> list) {
        this.list = list;
    }
}
