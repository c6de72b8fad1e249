/*
 * Wraps a BannerInfo list in one object; getList returns null until setList is called.
 */
package com.teldavo.ioutside.homepage.model;

import java.util.ArrayList;

public class GBannerInfoList {

    private ArrayList<BannerInfo> list;

    public ArrayList<BannerInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BannerInfo> list) {
        this.list = list;
    }
}
