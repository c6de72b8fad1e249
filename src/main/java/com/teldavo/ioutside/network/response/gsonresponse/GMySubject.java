/*
 * Response wrapper holding an ArrayList of MySubject in the field list; getList returns the stored
 * list, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.homepage.model.MySubject;

import java.util.ArrayList;

public class GMySubject {
    private ArrayList<MySubject> list;

    public ArrayList<MySubject> getList() {
        return list;
    }

    public void setList(ArrayList<MySubject> list) {
        this.list = list;
    }
}
