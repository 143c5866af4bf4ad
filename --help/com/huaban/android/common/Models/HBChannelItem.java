package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class HBChannelItem implements Parcelable {
    public HBChannel getChannel() {
        return channel;
    }

    public void setChannel(HBChannel channel) {
        this.channel = channel;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getChannelItemID() {
        return channelItemID;
    }

    public void setChannelItemID(int channelItemID) {
        this.channelItemID = channelItemID;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<HBComment> getComments() {
        return comments;
    }

    public void setComments(List<HBComment> comments) {
        this.comments = comments;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public HBFile getFile() {
        return file;
    }

    public void setFile(HBFile file) {
        this.file = file;
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HBUser getUser() {
        return user;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }

    public ChannelItemType getType() {
        return type;
    }

    public void setType(ChannelItemType type) {
        this.type = type;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    private HBChannel channel = null;
    private int channelID = 0;
    private int channelItemID = 0;
    private int commentCount = 0;
    private List<HBComment> comments = null;
    private int createdAt = 0;
    private HBFile file = null;
    private boolean hasLiked = false;
    private int likeCount = 0;
    private String text = null;
    private HBUser user = null;
    private ChannelItemType type = null;
    private long seq = 0;

    /**
     * Parceled by ordinal, so reordering or inserting constants changes what earlier parcels
     * decode to. Append new constants at the end.
     */
    enum ChannelItemType {
        ChannelItemTypeImageWithText,
        ChannelItemTypeText,
        ChannelItemTypeImage
    }


    public HBChannelItem() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelItemID);
        dest.writeInt(this.channelID);
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.createdAt);
        dest.writeParcelable(this.file, flags);
        dest.writeByte(this.hasLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.text);
        dest.writeLong(this.seq);
        // The comments go second to last, after seq. A null list is written as a -1 length and
        // comes back as null.
        dest.writeTypedList(this.comments);
        // -1 marks a null type, and any other value is the ordinal; for example,
        // ChannelItemTypeText is written as 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected HBChannelItem(Parcel in) {
        this.channelItemID = in.readInt();
        this.channelID = in.readInt();
        this.channel = in.readParcelable(HBChannel.class.getClassLoader());
        this.user = in.readParcelable(HBUser.class.getClassLoader());
        this.createdAt = in.readInt();
        this.file = in.readParcelable(HBFile.class.getClassLoader());
        this.hasLiked = in.readByte() != 0;
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.text = in.readString();
        this.seq = in.readLong();
        // This uses HBComment.CREATOR, so the list elements must be HBComment, not
        // HBChannelItemComment.
        this.comments = in.createTypedArrayList(HBComment.CREATOR);
        int tmpType = in.readInt();
        // An ordinal outside values() throws ArrayIndexOutOfBoundsException, so the writer and the
        // reader must share the same enum.
        this.type = tmpType == -1 ? null : ChannelItemType.values()[tmpType];
    }

    public static final Creator<HBChannelItem> CREATOR = new Creator<HBChannelItem>() {
        @Override
        public HBChannelItem createFromParcel(Parcel source) {return new HBChannelItem(source);
        }

        @Override
        public HBChannelItem[] newArray(int size) {
            return new HBChannelItem[size];
        }
    };
}
