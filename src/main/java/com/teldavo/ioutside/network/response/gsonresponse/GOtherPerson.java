/*
 * Response wrapper holding one OtherPerson in the field user, read and replaced through the getter
 * and setter.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.mine.model.OtherPerson;

public class GOtherPerson {
    private OtherPerson user;

    public OtherPerson getUser() {
        return user;
    }

    public void setUser(OtherPerson user) {
        this.user = user;
    }
}
