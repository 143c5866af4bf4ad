package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable comment on a channel item. It keeps both userID and the nested user. Neither is
 * derived from the other here, so each must be set separately.
 */
public class HBChannelItemComment implements Parcelable {
    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public int getChannelItemID() {
        return channelItemID;
    }

    public void setChannelItemID(int channelItemID) {
        this.channelItemID = channelItemID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public HBUser getUser() {
        return user;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    private int commentID = 0;
    private int channelItemID = 0;
    private int userID = 0;
    private String rawText = null;
    private int createdAt = 0;
    private HBUser user = null;
    private long seq = 0;

    public HBChannelItemComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this in the same order as the Parcel constructor: three ints, the text, createdAt,
        // the nested user, then seq.
        dest.writeInt(this.commentID);
        dest.writeInt(this.channelItemID);
        dest.writeInt(this.userID);
        dest.writeString(this.rawText);
        dest.writeInt(this.createdAt);
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.seq);
    }

    /**
     * Reads in the exact order writeToParcel writes. seq is read as a long, not an int.
     */
    protected HBChannelItemComment(Parcel in) {
        this.commentID = in.readInt();
        this.channelItemID = in.readInt();
        this.userID = in.readInt();
        this.rawText = in.readString();
        this.createdAt = in.readInt();
        // A null user round-trips as null.
        this.user = in.readParcelable(HBUser.class.getClassLoader());
        this.seq = in.readLong();
    }

    public static final Creator<HBChannelItemComment> CREATOR = new Creator<HBChannelItemComment>() {
        @Override
        public HBChannelItemComment createFromParcel(Parcel source) {
            return new HBChannelItemComment(source);
        }

        @Override
        public HBChannelItemComment[] newArray(int size) {
            return new HBChannelItemComment[size];
        }
    };
}
