/*
 * Serializable holder of the int msgId by which a stored message is found for resending.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * A message kept in the resend store, found by msgId.
 */
public class SocketMessageProtocol implements Serializable {

    private int msgId;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
