/*
 * Holds one message entry: its id, a message type with its type name, a care type name, the
 * customer it concerns, and the message text and time. All fields are strings with setters and
 * start as null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class FoundBean implements Serializable {

    private String id;
    /**
     * The type is carried twice, as messageType and as messageTypeName. The setters are
     * independent, so setting one leaves the other unchanged.
     */
    private String messageType;
    private String messageTypeName;
    private String careTypeName;
    private String customerName;
    private String messageContent;
    /**
     * The message time is text and is not parsed or ordered here.
     */
    private String messageTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getCareTypeName() {
        return careTypeName;
    }

    public void setCareTypeName(String careTypeName) {
        this.careTypeName = careTypeName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
