/*
 * Holds one channel's data (id, title, icon, timestamps, counts, description, follow flag, badge
 * and sequence) with plain getters and setters, and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with matching types, because a Parcel carries no field names. CREATOR is the
 * entry point Android uses to rebuild single instances and arrays.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class HBChannel implements Parcelable {
    
    /**
     * Android looks up this static field by name when unparceling. createFromParcel hands off to
     * the protected Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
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
    private int channelID;
    private String title;
    private HBFile icon;
    private int createdAt;
    private int itemCount;
    private int userCount;
    private int updatedAt;
    private String channelDescription;
    private boolean isFollowing;
    private int badge;
    private long seq;
    
    /**
     * Returns the same shared instance as the public CREATOR field.
     */
    public static Creator<HBChannel> getCREATOR() {
        return CREATOR;
    }
    
    public int getBadge() {
        return badge;
    }
    
    public String getChannelDescription() {
        return channelDescription;
    }
    
    public int getChannelID() {
        return channelID;
    }
    
    public int getCreatedAt() {
        return createdAt;
    }
    
    public HBFile getIcon() {
        return icon;
    }
    
    public int getItemCount() {
        return itemCount;
    }
    
    public long getSeq() {
        return seq;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getUpdatedAt() {
        return updatedAt;
    }
    
    public int getUserCount() {
        return userCount;
    }
    
    public boolean isFollowing() {
        return isFollowing;
    }
    
    public void setBadge(int badge) {
        this.badge = badge;
    }
    
    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }
    
    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
    
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setFollowing(boolean following) {
        isFollowing = following;
    }
    
    public void setIcon(HBFile icon) {
        this.icon = icon;
    }
    
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
    
    public void setSeq(long seq) {
        this.seq = seq;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads channelID, title,
        // icon, the four ints, description, the follow byte, badge and seq in exactly this
        // sequence, so adding or moving a field means changing both methods together.
        dest.writeInt(this.channelID);
        dest.writeString(this.title);
        // The icon is written together with its class name, and a null icon is written as null and
        // comes back null.
        dest.writeParcelable(this.icon, flags);
        dest.writeInt(this.createdAt);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.userCount);
        dest.writeInt(this.updatedAt);
        dest.writeString(this.channelDescription);
        // The flag travels as a single byte: 1 for true, 0 for false.
        dest.writeByte(isFollowing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.badge);
        dest.writeLong(this.seq);
    }
    
    /**
     * Leaves every field at its default (0, null or false) for callers that fill it through
     * setters.
     */
    public HBChannel() {
    }
    
    protected HBChannel(Parcel in) {
        this.channelID = in.readInt();
        this.title = in.readString();
        // HBFile's class loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        this.icon = in.readParcelable(HBFile.class.getClassLoader());
        this.createdAt = in.readInt();
        this.itemCount = in.readInt();
        this.userCount = in.readInt();
        this.updatedAt = in.readInt();
        this.channelDescription = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for a followed channel.
        this.isFollowing = in.readByte() != 0;
        this.badge = in.readInt();
        this.seq = in.readLong();
    }
}
