/*
 * Wraps one list of PersonInfor records, returned as the same reference that was set.
 */
package com.teldavo.ioutside.activities.model;

import java.util.List;

public class GPersonListInfor {
    List<PersonInfor> list;

    public List<PersonInfor> getList() {
        return list;
    }

    public void setList(List<PersonInfor> list) {
        this.list = list;
    }
}
