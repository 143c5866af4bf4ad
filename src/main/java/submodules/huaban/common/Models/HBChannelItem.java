/*
 * Represents a single post inside a channel: its ids, parent channel, author, attached file, like
 * and comment counts, text, sequence, loaded comments and a content kind. It is Parcelable, and
 * writeToParcel and the Parcel constructor walk the same thirteen fields in the same order.
 * HBChannel, HBUser and HBFile are nested as parcelables and the comment list as a typed list. The
 * content kind is an enum and crosses the Parcel as its ordinal.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HBChannelItem implements Parcelable {
    
    public static final Creator<HBChannelItem> CREATOR = new Creator<HBChannelItem>() {
        @Override
        public HBChannelItem createFromParcel(Parcel source) {
            return new HBChannelItem(source);
        }
        
        @Override
        public HBChannelItem[] newArray(int size) {
            return new HBChannelItem[size];
        }
    };
    private int channelItemID;
    private int channelID;
    private HBChannel channel;
    private HBUser user;
    private int createdAt;
    private HBFile file;
    private boolean hasLiked;
    private int likeCount;
    private int commentCount;
    private String text;
    private long seq;
    /**
     * The comments are typed as HBComment, so they are rebuilt with HBComment.CREATOR when
     * unparceled.
     */
    private List<HBComment> comments;
    private ChannelItemType type;
    
    /**
     * Package-private enum that says whether the item carries an image, text or both. Its
     * declaration order matters because the Parcel code stores the ordinal.
     */
    enum ChannelItemType {
        ChannelItemTypeImageWithText, ChannelItemTypeText, ChannelItemTypeImage
    }
    
    public HBChannel getChannel() {
        return channel;
    }
    
    public int getChannelID() {
        return channelID;
    }
    
    public int getChannelItemID() {
        return channelItemID;
    }
    
    public int getCommentCount() {
        return commentCount;
    }
    
    public List<HBComment> getComments() {
        return comments;
    }
    
    public int getCreatedAt() {
        return createdAt;
    }
    
    public HBFile getFile() {
        return file;
    }
    
    public int getLikeCount() {
        return likeCount;
    }
    
    public long getSeq() {
        return seq;
    }
    
    public String getText() {
        return text;
    }
    
    public ChannelItemType getType() {
        return type;
    }
    
    public HBUser getUser() {
        return user;
    }
    
    public boolean isHasLiked() {
        return hasLiked;
    }
    
    public void setChannel(HBChannel channel) {
        this.channel = channel;
    }
    
    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
    
    public void setChannelItemID(int channelItemID) {
        this.channelItemID = channelItemID;
    }
    
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    
    public void setComments(List<HBComment> comments) {
        this.comments = comments;
    }
    
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setFile(HBFile file) {
        this.file = file;
    }
    
    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }
    
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    
    public void setSeq(long seq) {
        this.seq = seq;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setType(ChannelItemType type) {
        this.type = type;
    }
    
    public void setUser(HBUser user) {
        this.user = user;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelItemID);
        dest.writeInt(this.channelID);
        // The nested channel is written whole, carrying its own icon and counts, rather than being
        // reduced to channelID.
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.createdAt);
        dest.writeParcelable(this.file, flags);
        dest.writeByte(hasLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.text);
        dest.writeLong(this.seq);
        // writeTypedList records the list size before the elements, or -1 for a null list, so the
        // reader can tell a null list from an empty one.
        dest.writeTypedList(this.comments);
        // The enum is sent as its ordinal, with -1 standing for null. For example,
        // ChannelItemTypeText is written as 1 and read back as values()[1].
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }
    
    public HBChannelItem() {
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
        // createTypedArrayList returns null when the writer stored -1. Otherwise it builds a new
        // ArrayList of that many HBComment objects.
        this.comments = in.createTypedArrayList(HBComment.CREATOR);
        int tmpType = in.readInt();
        // Reverses the ordinal encoding: -1 restores null and any other value indexes values().
        // Reordering or inserting constants therefore changes which kind an index maps to.
        this.type = tmpType == -1 ? null : ChannelItemType.values()[tmpType];
    }
}
