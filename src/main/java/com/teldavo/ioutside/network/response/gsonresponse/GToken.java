/*
 * Holds a token string and an int userId; only the token has a setter, while userId is read-only
 * here.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

public class GToken {
    String token;
    int userId;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }
}
