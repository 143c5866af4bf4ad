package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable model of a channel. Fields are written and read in one fixed order, so any new field
 * must be appended at the same position in both writeToParcel and the Parcel constructor.
 */
public class HBChannel implements Parcelable {

    public static Creator<HBChannel> getCREATOR() {
        return CREATOR;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HBFile getIcon() {
        return icon;
    }

    public void setIcon(HBFile icon) {
        this.icon = icon;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    private int channelID = 0;
    private String title = null;
    private HBFile icon = null;
    private int createdAt = 0;
    private int itemCount = 0;
    private int userCount = 0;
    private int updatedAt = 0;
    private String channelDescription = null;
    private boolean isFollowing = false;
    private int badge = 0;
    private long seq = 0;

    public HBChannel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor exactly. A Parcel carries no field names,
        // so swapping two writes silently shifts every later value.
        dest.writeInt(this.channelID);
        dest.writeString(this.title);
        // A null icon is written as a null Parcelable and read back as null.
        dest.writeParcelable(this.icon, flags);
        dest.writeInt(this.createdAt);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.userCount);
        dest.writeInt(this.updatedAt);
        dest.writeString(this.channelDescription);
        // The boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.badge);
        dest.writeLong(this.seq);
    }

    protected HBChannel(Parcel in) {
        this.channelID = in.readInt();
        this.title = in.readString();
        // HBFile's class loader is passed so the nested icon can be rebuilt.
        this.icon = in.readParcelable(HBFile.class.getClassLoader());
        this.createdAt = in.readInt();
        this.itemCount = in.readInt();
        this.userCount = in.readInt();
        this.updatedAt = in.readInt();
        this.channelDescription = in.readString();
        this.isFollowing = in.readByte() != 0;
        this.badge = in.readInt();
        this.seq = in.readLong();
    }

    public static final Creator<HBChannel> CREATOR = new Creator<HBChannel>() {
        @Override
        public HBChannel createFromParcel(Parcel source) {
            return new HBChannel(source);
        }

        @Override
        public HBChannel[] newArray(int size) {
            return new HBChannel[size];
        }
    };
}
