/*
 * Holds one comment on a channel item: its own id, the item and author ids, the raw text, creation
 * time, the author object and a sequence number. It is Parcelable with a fixed field order shared
 * by writeToParcel and the Parcel constructor. The author is nested as an HBUser parcelable
 * alongside the separate userID.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class HBChannelItemComment implements Parcelable {
    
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
    private int commentID;
    private int channelItemID;
    private int userID;
    private String rawText;
    private int createdAt;
    private HBUser user;
    private long seq;
    
    public int getChannelItemID() {
        return channelItemID;
    }
    
    public int getCommentID() {
        return commentID;
    }
    
    public int getCreatedAt() {
        return createdAt;
    }
    
    public String getRawText() {
        return rawText;
    }
    
    public long getSeq() {
        return seq;
    }
    
    public HBUser getUser() {
        return user;
    }
    
    public int getUserID() {
        return userID;
    }
    
    public void setChannelItemID(int channelItemID) {
        this.channelItemID = channelItemID;
    }
    
    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }
    
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setRawText(String rawText) {
        this.rawText = rawText;
    }
    
    public void setSeq(long seq) {
        this.seq = seq;
    }
    
    public void setUser(HBUser user) {
        this.user = user;
    }
    
    public void setUserID(int userID) {
        this.userID = userID;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven fields go out in this order: three ints, the string, an int, the parcelable
        // user, then the long seq. The Parcel constructor reads them back identically, so both
        // methods must change together.
        dest.writeInt(this.commentID);
        dest.writeInt(this.channelItemID);
        dest.writeInt(this.userID);
        dest.writeString(this.rawText);
        dest.writeInt(this.createdAt);
        // A null user is written as a null parcelable and reads back as null, independent of
        // userID, which is always sent.
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.seq);
    }
    
    /**
     * Leaves the ids at 0 and the references null until setters fill them.
     */
    public HBChannelItemComment() {
    }
    
    protected HBChannelItemComment(Parcel in) {
        this.commentID = in.readInt();
        this.channelItemID = in.readInt();
        this.userID = in.readInt();
        this.rawText = in.readString();
        this.createdAt = in.readInt();
        // HBUser's class loader resolves the nested class name stored by writeParcelable.
        this.user = in.readParcelable(HBUser.class.getClassLoader());
        this.seq = in.readLong();
    }
}
