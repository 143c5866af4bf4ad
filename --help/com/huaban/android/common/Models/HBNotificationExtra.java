package com.huaban.android.common.Models;

/**
 * Notification payload. The nested objects and their matching *_id fields are stored separately,
 * and nothing here checks that they agree.
 */
public class HBNotificationExtra {

    /**
     * Field names keep the underscores of the keys they map to, so renaming a field can change the
     * key it is read from.
     */
    private HBPin pin;
    private HBUser by_user;
    private HBBoard board;
    private String type;
    private HBComment comment;
    private HBPin through_pin;
    private HBPin by_pin;
    /**
     * Every id is a primitive long, so a missing id reads as 0, the same as an id of 0.
     */
    private long message_id;

    private long by_user_id;
    private long pin_id;
    private long board_id;
    private long through_pin_id;
    private long by_pin_id;
    private long comment_id;

    public HBBoard getBoard() {
        return board;
    }

    public long getBoard_id() {
        return board_id;
    }

    public HBPin getBy_pin() {
        return by_pin;
    }

    public long getBy_pin_id() {
        return by_pin_id;
    }

    public HBUser getBy_user() {
        return by_user;
    }

    public long getBy_user_id() {
        return by_user_id;
    }

    public HBComment getComment() {
        return comment;
    }

    public long getComment_id() {
        return comment_id;
    }

    public long getMessage_id() {
        return message_id;
    }

    public HBPin getPin() {
        return pin;
    }

    public long getPin_id() {
        return pin_id;
    }

    public HBPin getThrough_pin() {
        return through_pin;
    }

    public long getThrough_pin_id() {
        return through_pin_id;
    }

    public String getType() {
        return type;
    }

    public void setBoard(HBBoard board) {
        this.board = board;
    }

    public void setBoard_id(long board_id) {
        this.board_id = board_id;
    }

    public void setBy_pin(HBPin by_pin) {
        this.by_pin = by_pin;
    }

    public void setBy_pin_id(long by_pin_id) {
        this.by_pin_id = by_pin_id;
    }

    public void setBy_user(HBUser by_user) {
        this.by_user = by_user;
    }

    public void setBy_user_id(long by_user_id) {
        this.by_user_id = by_user_id;
    }

    public void setComment(HBComment comment) {
        this.comment = comment;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setPin(HBPin pin) {
        this.pin = pin;
    }

    public void setPin_id(long pin_id) {
        this.pin_id = pin_id;
    }

    public void setThrough_pin(HBPin through_pin) {
        this.through_pin = through_pin;
    }

    public void setThrough_pin_id(long through_pin_id) {
        this.through_pin_id = through_pin_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
