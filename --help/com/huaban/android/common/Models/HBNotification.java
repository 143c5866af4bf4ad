package com.huaban.android.common.Models;

import com.huaban.android.common.Models.Enums.NotificationType;

/**
 * User notification. Which reference fields are filled depends on type.
 */
public class HBNotification {
    private HBBoard board;
    private HBPin byPin;
    private HBUser byUser;
    private HBComment comment;
    /**
     * Boxed Long, so createdAt may be null, unlike the primitive id fields that default to 0.
     */
    private Long createdAt;
    private HBNotificationExtra extra;
    private long messageId;
    private HBPin pin;
    private HBPin throughtPin;
    private String type;
    private boolean unread;
    private long userId;

    public HBBoard getBoard() {
        return board;
    }

    public HBPin getByPin() {
        return byPin;
    }

    public HBUser getByUser() {
        return byUser;
    }

    public HBComment getComment() {
        return comment;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public HBNotificationExtra getExtra() {
        return extra;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * Maps the raw type string to a NotificationType by exact, case-sensitive match. Any unlisted
     * string returns null, so callers must handle null. A null type throws NullPointerException,
     * because equals is called on it. A new type needs both a branch here and an enum constant.
     */
    public NotificationType getNotificationType() {
        if (type.equals("like_pin"))
            return NotificationType.NotificationTypeLikePin;
        else if (type.equals("follow_user"))
            return NotificationType.NotificationTypeFollowUser;
        else if (type.equals("repin"))
            return NotificationType.NotificationTypeRepin;
        else if (type.equals("repin_2nd"))
            return NotificationType.NotificationTypeRepin2nd;
        else if (type.equals("like_board"))
            return NotificationType.NotificationTypeLikeBoard;
        else if (type.equals("comment"))
            return NotificationType.NotificationTypeComment;
        else if (type.equals("pin_text"))
            return NotificationType.NotificationTypePinText;
        else if (type.equals("follow_board"))
            return NotificationType.NotificationTypeFollowBoard;

        else return null;
    }

    public HBPin getPin() {
        return pin;
    }

    public HBPin getThroughtPin() {
        return throughtPin;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setBoard(HBBoard board) {
        this.board = board;
    }

    public void setByPin(HBPin byPin) {
        this.byPin = byPin;
    }

    public void setByUser(HBUser byUser) {
        this.byUser = byUser;
    }

    public void setComment(HBComment comment) {
        this.comment = comment;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtra(HBNotificationExtra extra) {
        this.extra = extra;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setPin(HBPin pin) {
        this.pin = pin;
    }

    public void setThroughtPin(HBPin throughtPin) {
        this.throughtPin = throughtPin;
    }

    /**
     * Stored raw. The enum is computed on each getNotificationType call rather than cached.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
