package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.annotations.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable collection of boards. Only the plain fields travel through a Parcel, so boardIdList
 * and boards are null after unparceling.
 */
public class HBCollection implements Parcelable {

    /**
     * collectionId : 12345
     * userId : 12345
     * title : My Photos
     * description : Photos I’ve taken myself
     * boardIds : 12345,333,44321
     * seq : xxxxx
     * createdAt : 1423943853
     */


    @Ignore
    private List<Long> boardIdList;
    @Ignore
    private ArrayList<HBBoard> boards;

    private long collectionId;
    private long userId;
    private String title;
    private String description;
    /**
     * Holds the board ids as one comma-separated string; for example, "12345,333,44321" stands for
     * three boards.
     */
    private String boardIds;
    private long seq;
    private long createdAt;

    public long getUserId() {
        return userId;
    }

    public String getUserUrlName() {
        return userUrlName;
    }

    public void setUserUrlName(String userUrlName) {
        this.userUrlName = userUrlName;
    }

    private String userUrlName;


    public HBCollection(long collectionId, String title) {
        this.collectionId = collectionId;
        this.title = title;
    }

    public String getBoardIds() {
        return boardIds;
    }

    public void setBoardIds(String boardIds) {
        this.boardIds = boardIds;
    }


    public long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the title, so this returns null when no title was set.
     */
    @Override
    public String toString() {
        return title;
    }

    public List<Long> getBoardIdList() {
        return boardIdList;
    }

    public void setBoardIdList(List<Long> boardIdList) {
        this.boardIdList = boardIdList;
    }

    public ArrayList<HBBoard> getBoards() {
        return boards;
    }

    public void setBoards(ArrayList<HBBoard> boards) {
        this.boards = boards;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.collectionId);
        dest.writeLong(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.boardIds);
        dest.writeLong(this.seq);
        dest.writeLong(this.createdAt);
        // userUrlName is written last and read last, so new fields go after it in both places.
        dest.writeString(this.userUrlName);
    }

    /**
     * The only other constructor takes an id and a title. There is no no-argument constructor.
     */
    protected HBCollection(Parcel in) {
        this.collectionId = in.readLong();
        this.userId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.boardIds = in.readString();
        this.seq = in.readLong();
        this.createdAt = in.readLong();
        this.userUrlName = in.readString();
    }

    public static final Parcelable.Creator<HBCollection> CREATOR = new Parcelable.Creator<HBCollection>() {
        @Override
        public HBCollection createFromParcel(Parcel source) {
            return new HBCollection(source);
        }

        @Override
        public HBCollection[] newArray(int size) {
            return new HBCollection[size];
        }
    };
}
