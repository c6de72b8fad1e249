/*
 * Callback interface that hands a MessageCount.DataBean to whoever implements onReceivedMsg.
 */
package com.teldavo.ioutside.mine.listener;

import com.teldavo.ioutside.mine.model.MessageCount;

public interface OnMsgCountReceivedListener {
    void onReceivedMsg(MessageCount.DataBean data);
}
