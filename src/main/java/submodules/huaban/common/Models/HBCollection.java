/*
 * Models a named, user-owned group of boards: ids, title, description, creation time, sequence,
 * owner URL name and board references. Board references exist in three forms: the boardIds string,
 * the boards list and the boardIdList list. These are independent, so setting one does not update
 * the others. The class is Parcelable, but only the eight scalar and string fields are written;
 * boards and boardIdList are left out of the Parcel and come back null.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.annotations.Ignore;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings ("unused")
public class HBCollection implements Parcelable {
    
    public static final Creator<HBCollection> CREATOR = new Creator<HBCollection>() {
        @Override
        public HBCollection createFromParcel(Parcel in) {
            return new HBCollection(in);
        }
        
        @Override
        public HBCollection[] newArray(int size) {
            return new HBCollection[size];
        }
    };
    
    private long collectionId;
    private long userId;
    private String title;
    private String description;
    private String boardIds;
    private long seq;
    private long createdAt;
    private String userUrlName;
    
    // Carries Realm's Ignore annotation and is not written by writeToParcel, so this list never
    // passes through a Parcel.
    @Ignore
    private ArrayList<HBBoard> boards;
    
    @Ignore
    private List<Long> boardIdList;
    
    // The only public constructor takes an id and a title; every other field starts at 0 or null.
    public HBCollection(long collectionId, String title) {
        this.collectionId = collectionId;
        this.title = title;
    }
    
    public List<Long> getBoardIdList() {
        return boardIdList;
    }
    
    public String getBoardIds() {
        return boardIds;
    }
    
    public ArrayList<HBBoard> getBoards() {
        return boards;
    }
    
    public long getCollectionId() {
        return collectionId;
    }
    
    public long getCreatedAt() {
        return createdAt;
    }
    
    public String getDescription() {
        return description;
    }
    
    public long getSeq() {
        return seq;
    }
    
    public String getTitle() {
        return title;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public String getUserUrlName() {
        return userUrlName;
    }
    
    public void setBoardIdList(List<Long> boardIdList) {
        this.boardIdList = boardIdList;
    }
    
    public void setBoardIds(String boardIds) {
        this.boardIds = boardIds;
    }
    
    public void setBoards(ArrayList<HBBoard> boards) {
        this.boards = boards;
    }
    
    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }
    
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setSeq(long seq) {
        this.seq = seq;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public void setUserUrlName(String userUrlName) {
        this.userUrlName = userUrlName;
    }
    
    // Returns only the title, which is null if it was never set.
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
        // The order here is the Parcel format read back by the protected constructor:
        // collectionId, userId, title, description, boardIds, seq, createdAt, userUrlName.
        dest.writeLong(collectionId);
        dest.writeLong(userId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(boardIds);
        dest.writeLong(seq);
        dest.writeLong(createdAt);
        dest.writeString(userUrlName);
    }
    
    // Reads the fields in write order. boards and boardIdList are not in the Parcel and stay null.
    protected HBCollection(Parcel in) {
        collectionId = in.readLong();
        userId = in.readLong();
        title = in.readString();
        description = in.readString();
        boardIds = in.readString();
        seq = in.readLong();
        createdAt = in.readLong();
        userUrlName = in.readString();
    }
}
