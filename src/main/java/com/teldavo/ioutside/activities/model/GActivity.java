/*
 * Wraps one list of filtered-activity items from the retrofit Bean types, returning the same list
 * reference that was set.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.activities.retrofit.Bean;

import java.util.List;

public class GActivity {
    List<Bean.FilterActivities.Data.Item> list;

    public List<Bean.FilterActivities.Data.Item> getList() {
        return list;
    }

    public void setList(List<Bean.FilterActivities.Data.Item> list) {
        this.list = list;
    }
}
