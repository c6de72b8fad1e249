package com.teldavo.ioutside.mine.model;

/**
 * A message-count result; OnMsgCountReceivedListener is handed its data part.
 */
public class MessageCount {

    public static class DataBean {
    }
}
