package com.teldavo.ioutside.network.response;

/** The envelope of every answer of the app's server. */
public class BaseResponse<T> {
    private boolean success;
    private int errorCode;
    private String errorMessage;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }
}
