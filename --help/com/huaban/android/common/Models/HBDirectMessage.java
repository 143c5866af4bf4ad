package com.huaban.android.common.Models;

import com.huaban.android.common.Models.Enums.DirectMessageType;

/**
 * Chat message between two users. Direction is kept both as the raw type string and as a derived
 * enum.
 */
public class HBDirectMessage {
    private long createdAt;
    private long directMessageId;
    public DirectMessageType getDirectMessageType() {
        return directMessageType;
    }

    /**
     * Any value set here is replaced by the next setType call.
     */
    public void setDirectMessageType(DirectMessageType directMessageType) {
        this.directMessageType = directMessageType;
    }

    private DirectMessageType directMessageType;
    private HBUser fromUser;
    private long fromUserId;
    private String text;
    private HBUser toUser;
    private long toUserId;
    private String type;

    public long getCreatedAt() {
        return createdAt;
    }

    public long getDirectMessageId() {
        return directMessageId;
    }

    public HBUser getFromUser() {
        return fromUser;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getText() {
        return text;
    }

    public HBUser getToUser() {
        return toUser;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getType() {
        return type;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDirectMessageId(long directMessageId) {
        this.directMessageId = directMessageId;
    }

    public void setFromUser(HBUser fromUser) {
        this.fromUser = fromUser;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToUser(HBUser toUser) {
        this.toUser = toUser;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Type must not be null, because equals is called on it. Only the exact string "send" maps to
     * Sent. Every other value maps to Received.
     */
    public void setType(String type) {
        this.type = type;
        directMessageType = type.equals("send") ? DirectMessageType.DirectMessageTypeSent : DirectMessageType.DirectMessageTypeReceived;
    }
}
