/*
 * Response wrapper holding an ArrayList of Essay in the field list; getList returns the stored
 * reference, not a copy.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.homepage.model.Essay;

import java.util.ArrayList;

public class GEssay {
    private ArrayList<Essay> list;

    public ArrayList<Essay> getList() {
        return list;
    }

    public void setList(ArrayList<Essay> list) {
        this.list = list;
    }
}
