package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.huaban.android.common.Models.Enums.BoardPrivateType;

import java.util.List;

/**
 * Parcelable board model. following and isFollowing are two separate flags, stored and parceled
 * separately, and neither setter updates the other.
 */
public class HBBoard implements Parcelable {
    private long boardId;
    private String categoryId;
    private long coverPinId;
    private long createdAt;
    private String description;
    private HBBoardExtra extra;
    private int followCount;
    private boolean following;
    private int isPrivate;
    private boolean isFollowing;
    private int likeCount;
    private int pinCount;
    private List<HBPin> pins;
    private long seq;
    private String title;
    private long updatedAt;
    private HBUser user;
    private long userId;
    private BoardPrivateType boardPrivateType;
    private HBPin cover;
    private boolean hasFetcheFollowingStatus;

    public HBBoard() {
        super();
    }

    public long getBoardId() {
        return boardId;
    }

    public BoardPrivateType getBoardPrivateType() {
        return boardPrivateType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public HBPin getCover() {
        return cover;
    }

    public long getCoverPinId() {
        return coverPinId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public HBBoardExtra getExtra() {
        return extra;
    }

    public int getFollowCount() {
        return followCount;
    }

    public boolean getFollowing() {
        return following;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPinCount() {
        return pinCount;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public long getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public HBUser getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isHasFetcheFollowingStatus() {
        return hasFetcheFollowingStatus;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public void setBoardPrivateType(BoardPrivateType boardPrivateType) {
        this.boardPrivateType = boardPrivateType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCover(HBPin cover) {
        this.cover = cover;
    }

    public void setCoverPinId(long coverPinId) {
        this.coverPinId = coverPinId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(HBBoardExtra extra) {
        this.extra = extra;
        // Derives coverPinId from the extra's cover map. For example, a cover of {"pin_id": "123"}
        // sets coverPinId to 123. With a null extra, a null cover or no pin_id key, coverPinId
        // keeps its previous value. A non-numeric pin_id throws NumberFormatException after extra
        // has already been assigned.
        if(extra != null && extra.getCover() != null && extra.getCover().get("pin_id") != null){
            this.coverPinId = Long.parseLong(extra.getCover().get("pin_id"));
        }
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setHasFetcheFollowingStatus(boolean hasFetcheFollowingStatus) {
        this.hasFetcheFollowingStatus = hasFetcheFollowingStatus;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPinCount(int pinCount) {
        this.pinCount = pinCount;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Int overload next to the long one. Both store the same field, and the int is widened.
     */
    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in exactly this order. A new field must go at
        // the same position on both sides.
        dest.writeLong(this.boardId);
        dest.writeLong(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.categoryId);
        dest.writeLong(this.seq);
        dest.writeInt(this.pinCount);
        dest.writeInt(this.followCount);
        dest.writeInt(this.likeCount);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        // A null type is written as -1 and read back as null. Any other value is the ordinal,
        // which is looked up with values() on read.
        dest.writeInt(this.boardPrivateType == null ? -1 : this.boardPrivateType.ordinal());
        dest.writeTypedList(this.pins);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.extra, flags);
        dest.writeLong(this.coverPinId);
        dest.writeParcelable(this.cover, flags);
        // Booleans travel as single bytes, 1 for true and 0 for false. On read, any non-zero byte
        // counts as true.
        dest.writeByte(this.hasFetcheFollowingStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPrivate);
    }

    protected HBBoard(Parcel in) {
        this.boardId = in.readLong();
        this.userId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.categoryId = in.readString();
        this.seq = in.readLong();
        this.pinCount = in.readInt();
        this.followCount = in.readInt();
        this.likeCount = in.readInt();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.following = in.readByte() != 0;
        this.isFollowing = in.readByte() != 0;
        int tmpBoardPrivateType = in.readInt();
        this.boardPrivateType = tmpBoardPrivateType == -1 ? null : BoardPrivateType.values()[tmpBoardPrivateType];
        this.pins = in.createTypedArrayList(HBPin.CREATOR);
        this.user = in.readParcelable(HBUser.class.getClassLoader());
        // extra is assigned directly rather than through setExtra, so coverPinId is not re-derived
        // here. It comes from its own parceled value.
        this.extra = in.readParcelable(HBBoardExtra.class.getClassLoader());
        this.coverPinId = in.readLong();
        this.cover = in.readParcelable(HBPin.class.getClassLoader());
        this.hasFetcheFollowingStatus = in.readByte() != 0;
        this.isPrivate = in.readInt();
    }

    public static final Creator<HBBoard> CREATOR = new Creator<HBBoard>() {
        @Override
        public HBBoard createFromParcel(Parcel source) {
            return new HBBoard(source);
        }

        @Override
        public HBBoard[] newArray(int size) {
            return new HBBoard[size];
        }
    };
}
