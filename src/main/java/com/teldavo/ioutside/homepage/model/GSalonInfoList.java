/*
 * Wraps a SalonInfo list in one object; getList returns null until setList is called.
 */
package com.teldavo.ioutside.homepage.model;

import java.util.ArrayList;

public class GSalonInfoList {

    private ArrayList<SalonInfo> list;

    public ArrayList<SalonInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SalonInfo> list) {
        this.list = list;
    }
}
