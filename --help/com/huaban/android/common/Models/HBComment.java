package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable comment on a pin. The ids are primitive longs, but createdAt is a boxed Long and may
 * be null.
 */
public class HBComment implements Parcelable {


    private long commentId;
    private long pinId;
    private long userId;
    private String rawText;
    private Long createdAt;
    private HBUser user;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }


    public long getPinId() {
        return pinId;
    }

    public void setPinId(long pinId) {
        this.pinId = pinId;
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }


    public HBUser getUser() {
        return user;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }


    public HBComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.commentId);
        dest.writeLong(this.pinId);
        dest.writeLong(this.userId);
        dest.writeString(this.rawText);
        // writeValue tags the type, so a null createdAt survives the round trip. writeLong would
        // throw when unboxing null.
        dest.writeValue(this.createdAt);
        dest.writeParcelable(this.user, flags);
    }

    protected HBComment(Parcel in) {
        this.commentId = in.readLong();
        this.pinId = in.readLong();
        this.userId = in.readLong();
        this.rawText = in.readString();
        // Must be read with readValue to match writeValue. The cast holds because only a Long or
        // null was written.
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.user = in.readParcelable(HBUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<HBComment> CREATOR = new Parcelable.Creator<HBComment>() {
        @Override
        public HBComment createFromParcel(Parcel source) {
            return new HBComment(source);
        }

        @Override
        public HBComment[] newArray(int size) {
            return new HBComment[size];
        }
    };
}
