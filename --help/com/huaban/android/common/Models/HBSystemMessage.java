package com.huaban.android.common.Models;

public class HBSystemMessage {

    /**
     * systemDmId and dmId are distinct ids, both primitive, so each reads 0 when absent.
     */
    private long systemDmId;
    private long toUserId;
    private String text;
    private long dmId;
    /**
     * createdAt and updatedAt are raw longs, and this class sets no unit or time zone.
     */
    private long createdAt;
    private long updatedAt;

    public long getCreatedAt() {
        return createdAt;
    }

    public long getDmId() {
        return dmId;
    }

    public long getSystemDmId() {
        return systemDmId;
    }

    public String getText() {
        return text;
    }

    public long getToUserId() {
        return toUserId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public void setSystemDmId(long systemDmId) {
        this.systemDmId = systemDmId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
