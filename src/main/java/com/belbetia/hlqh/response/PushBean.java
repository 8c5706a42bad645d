package com.belbetia.hlqh.response;

/**
 * Holds the custom JSON payload of a tapped push notification, i.e. its message type.
 */
public class PushBean {

    private String messageType;

    public String getMessageType() {
        return messageType;
    }
}
