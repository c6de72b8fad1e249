package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.Recommend;

import java.util.ArrayList;

/**
 * Gson wrapper for the articles a user recommends; getList returns null if the list key is missing.
 */
public class GMyRecomList {
    private ArrayList<Recommend> list;

    public ArrayList<Recommend> getList() {
        return list;
    }
}
