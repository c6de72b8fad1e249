package com.teldavo.ioutside.activities.model;

import java.util.List;

/**
 * The description modules of an activity; each is a page of its own.
 */
public class ModuleIds {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
