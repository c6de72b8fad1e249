/*
 * Wraps a PersonalInfo in the public field user; getPersonalInfo returns that field.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.PersonalInfo;

public class GPersonalInfo {
    public PersonalInfo user;

    public PersonalInfo getPersonalInfo() {
        return user;
    }
}
