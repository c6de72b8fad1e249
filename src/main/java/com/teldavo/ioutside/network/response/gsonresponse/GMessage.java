/*
 * Response wrapper carrying a single string in the field cyptograph, exposed through a plain
 * getter and setter.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

public class GMessage {
    private String cyptograph;

    public String getCyptograph() {
        return cyptograph;
    }

    public void setCyptograph(String cyptograph) {
        this.cyptograph = cyptograph;
    }
}
