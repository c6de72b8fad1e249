/*
 * Integer status codes for no error, server error, token overtime and user outline.
 */
package com.teldavo.ioutside.common;

public interface Constants {

    int NO_ERROR = 0;
    int SERVER_ERROR = 500;
    int TOKEN_OVERTIME = 406;
    int USER_OUTLINE = 405;
}
