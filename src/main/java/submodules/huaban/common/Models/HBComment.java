/*
 * Holds a comment on a pin: comment, pin and user ids, the raw text, an optional creation time and
 * the author. It is Parcelable, writing and reading its six fields in one fixed order.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class HBComment implements Parcelable {
    
    public static final Creator<HBComment> CREATOR = new Creator<HBComment>() {
        @Override
        public HBComment createFromParcel(Parcel source) {
            return new HBComment(source);
        }
        
        @Override
        public HBComment[] newArray(int size) {
            return new HBComment[size];
        }
    };
    private long commentId;
    private long pinId;
    private long userId;
    private String rawText;
    /**
     * A boxed Long, so the creation time can be absent. For that reason it is parceled with
     * writeValue and readValue rather than writeLong.
     */
    private Long createdAt;
    
    private HBUser user;
    
    public HBComment() {
    }
    
    public long getCommentId() {
        return commentId;
    }
    
    public Long getCreatedAt() {
        return createdAt;
    }
    
    public long getPinId() {
        return pinId;
    }
    
    public String getRawText() {
        return rawText;
    }
    
    public HBUser getUser() {
        return user;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
    
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setPinId(long pinId) {
        this.pinId = pinId;
    }
    
    public void setRawText(String rawText) {
        this.rawText = rawText;
    }
    
    public void setUser(HBUser user) {
        this.user = user;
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
        dest.writeLong(this.commentId);
        dest.writeLong(this.pinId);
        dest.writeLong(this.userId);
        dest.writeString(this.rawText);
        // writeValue records a type tag before the value, which lets a null createdAt be written
        // and read back as null.
        dest.writeValue(this.createdAt);
        dest.writeParcelable(this.user, flags);
    }
    
    protected HBComment(Parcel in) {
        this.commentId = in.readLong();
        this.pinId = in.readLong();
        this.userId = in.readLong();
        this.rawText = in.readString();
        // readValue returns an Object that is cast back to Long. The tag written for an absent
        // time yields null here.
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.user = in.readParcelable(HBUser.class.getClassLoader());
    }
}
