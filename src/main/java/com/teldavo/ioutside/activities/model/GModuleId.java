package com.teldavo.ioutside.activities.model;

/**
 * Answer of the module id request: the description modules of an activity.
 */
public class GModuleId {

    private boolean success;
    private ModuleIds data;

    public boolean isSuccess() {
        return success;
    }

    public ModuleIds getData() {
        return data;
    }
}
