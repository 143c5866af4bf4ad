package com.huaban.android.common.Models;

import com.huaban.android.common.Models.Enums.NotificationAction;

import java.util.HashMap;

/**
 * Neither Parcelable nor Serializable, unlike the HBChannel and HBChannelItem it carries, so it
 * cannot be passed through a Parcel as is.
 */
public class HBChannelNotification {

    /**
     * @return The type
     */
    public NotificationAction getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(NotificationAction type) {
        this.type = type;
    }

    private NotificationAction type;


    /**
     * Either reference may be null. Nothing here requires a notification to carry both.
     */
    private HBChannelItem channelItem;
    private HBChannel channel;

    /**
     * @return The channel
     */
    public HBChannel getChannel() {
        return channel;
    }

    /**
     * @return The channelItem
     */
    public HBChannelItem getChannelItem() {
        return channelItem;
    }

    /**
     * @param channel The channel
     */
    public void setChannel(HBChannel channel) {
        this.channel = channel;
    }

    /**
     * @param channelItem The channelItem
     */
    public void setChannelItem(HBChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public HBUser getOperator() {
        return operator;
    }

    public void setOperator(HBUser operator) {
        this.operator = operator;
    }

    private HBUser operator;

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    private long notificationId;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * createdAt is a long here, while HBChannel and HBChannelItem hold createdAt as an int.
     */
    private long createdAt;
    private long seq;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Values are untyped Object, so callers must cast them, and a missing key yields null.
     */
    private HashMap<String, Object> extra;

    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }


}
