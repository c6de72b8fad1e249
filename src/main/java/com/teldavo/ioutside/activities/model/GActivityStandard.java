package com.teldavo.ioutside.activities.model;

import java.util.List;

/**
 * The specifications of an activity, each with its dates.
 */
public class GActivityStandard {

    private List<StandardList> list;

    public List<StandardList> getList() {
        return list;
    }
}
