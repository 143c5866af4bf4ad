/*
 * Models a board: its ids, text, counts, timestamps, owning user, pin list, cover data, privacy
 * and the current user's follow state, and lets it pass through a Parcel. setExtra is the one
 * setter with a side effect: it derives coverPinId from the extra cover map. writeToParcel and the
 * Parcel constructor must move the fields in the same order, nesting HBPin, HBUser and
 * HBBoardExtra as Parcelables and storing the privacy enum by its ordinal.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import submodules.huaban.common.Models.Enums.BoardPrivateType;

public class HBBoard implements Parcelable {

    private long boardId;
    private long userId;
    private String title;
    private String description;
    private String categoryId;
    private long seq;

    private List<HBPin> pins;

    private int pinCount;
    private int followCount;
    private int likeCount;
    private long createdAt;
    private long updatedAt;
    private HBBoardExtra extra; //额外信息
    private HBPin cover;    //封面信息
    /**
     * Kept in step with extra by setExtra. It keeps its old value when a new extra has no pin_id.
     */
    private long coverPinId; //封面信息中提取的PinID

    private HBUser user;

    /**
     * 当前登陆用户是否已经关注了该画板
     */
    private boolean following;

    /**
     * 画板是否被当前登陆用户关注
     */
    private boolean isFollowing;

    /**
     * 画板隐私类型
     */
    private BoardPrivateType boardPrivateType;

    /**
     * Stored separately from boardPrivateType; setting one does not change the other.
     */
    private int isPrivate;

    /**
     * 是否已获取关注状态
     */
    private boolean hasFetcheFollowingStatus;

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

    /**
     * Reads isFollowing, not following. getFollowing returns the other flag, and setIsFollowing
     * writes this one.
     */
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
        // Each link is null-checked, so a missing extra, cover map or pin_id leaves coverPinId
        // unchanged. A value such as "12345" becomes 12345. A non-numeric value makes
        // Long.parseLong throw NumberFormatException after extra has already been assigned.
        if (extra != null && extra.getCover() != null && extra.getCover().get("pin_id") != null) {
            coverPinId = Long.parseLong(extra.getCover().get("pin_id"));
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

    public void setIsFollowing(boolean following) {
        isFollowing = following;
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
     * The int overload widens into the same long field as the long overload.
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
        // String conversion gives the title, which may be null.
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // Each boolean travels as one byte, 1 for true, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        // The enum goes as its ordinal, or -1 for null. A value of 2 is read back as
        // BoardPrivateType.values()[2], so reordering the enum's constants changes which value a
        // parcel maps to.
        dest.writeInt(this.boardPrivateType == null ? -1 : this.boardPrivateType.ordinal());
        // pins is written as a typed list and read with HBPin.CREATOR; a null list comes back as
        // null.
        dest.writeTypedList(this.pins);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.extra, flags);
        dest.writeLong(this.coverPinId);
        dest.writeParcelable(this.cover, flags);
        dest.writeByte(this.hasFetcheFollowingStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPrivate);
    }

    public HBBoard() {
    }

    /**
     * Reads in exactly the write order. extra is assigned directly, so setExtra's pin_id parsing
     * does not run, and coverPinId comes from its own parcel slot.
     */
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
        this.extra = in.readParcelable(HBBoardExtra.class.getClassLoader());
        this.coverPinId = in.readLong();
        this.cover = in.readParcelable(HBPin.class.getClassLoader());
        this.hasFetcheFollowingStatus = in.readByte() != 0;
        this.isPrivate = in.readInt();
    }

    public static final Parcelable.Creator<HBBoard> CREATOR = new Parcelable.Creator<HBBoard>() {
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
