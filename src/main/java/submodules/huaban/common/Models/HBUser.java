/*
 * A user record that Realm persists and that can also be sent between Android components as a
 * Parcel. The Realm fields are stored by Realm, while the two @Ignore fields (bindings and pins)
 * exist only in memory and in parcels. writeToParcel and the protected Parcel constructor must
 * handle the same fields in the same order, because the parcel is a flat stream with no field
 * names. CREATOR rebuilds instances through that constructor.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBUser extends RealmObject implements Parcelable{
    /**
     * Realm treats userId as the primary key, so two stored users cannot share the same id.
     */
    @PrimaryKey
    private long userId;
    private String username;
    private String urlname;
    private HBAvatar avatar;
    private int boardCount;
    private int pinCount;
    private int likeCount;
    private int followerCount;
    private int followingCount;
    /**
     * Kept as a raw int rather than a boolean, and written to and read from the parcel as an int;
     * getFollowing turns it into a flag.
     */
    private int following;
    private HBProfile profile;
    /**
     * Realm does not persist this map, so after loading a user from Realm it holds whatever was
     * set in memory, or null. Parcels do carry it.
     */
    @Ignore
    private Map<String,HBBinding> bindings;
    private long seq;
    private int exploreFollwingCount;
    private int boardsLikeCount;
    /**
     * Like bindings, Realm does not store this list; only the parcel round trip keeps it.
     */
    @Ignore
    private List<HBPin> pins;
    private String tel;
    private String email;
    private HBExtra extra;

    public HBAvatar getAvatar() {
        return avatar;
    }
    public Map<String,HBBinding> getBindings() {
        return bindings;
    }
    public int getBoardCount() {
        return boardCount;
    }
    public int getBoardsLikeCount() {
        return boardsLikeCount;
    }
    public String getEmail() {
        return email;
    }
    public int getExploreFollwingCount() {
        return exploreFollwingCount;
    }
    public HBExtra getExtra() {
        return extra;
    }
    public int getFollowerCount() {
        return followerCount;
    }
    /**
     * Any positive value counts as following: 1 or 5 gives true, while 0 or a negative value gives
     * false.
     */
    public Boolean getFollowing() {
        return following > 0;
    }
    public int getFollowingCount() {
        return followingCount;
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
    public HBProfile getProfile() {
        return profile;
    }
    public long getSeq() {
        return seq;
    }
    public String getTel() {
        return tel;
    }
    public String getUrlname() {
        return urlname;
    }
    public long getUserId() {
        return userId;
    }
    public String getUsername() {
        return username;
    }
    public void setAvatar(HBAvatar avatar) {
        this.avatar = avatar;
    }
    public void setBindings(Map<String, HBBinding> bindings) {
        this.bindings = bindings;
    }
    public void setBoardCount(int boardCount) {
        this.boardCount = boardCount;
    }
    public void setBoardsLikeCount(int boardsLikeCount) {
        this.boardsLikeCount = boardsLikeCount;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setExploreFollwingCount(int exploreFollwingCount) {
        this.exploreFollwingCount = exploreFollwingCount;
    }
    public void setExtra(HBExtra extra) {
        this.extra = extra;
    }
    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }
    public void setFollowing(int following) {
        this.following = following;
    }
    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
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
    public void setProfile(HBProfile profile) {
        this.profile = profile;
    }
    public void setSeq(long seq) {
        this.seq = seq;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public void setUrlname(String urlname) {
        this.urlname = urlname;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * RealmObject subclasses need a public no-argument constructor so Realm can create instances
     * itself.
     */
    public HBUser() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with a read at the same position in the Parcel constructor.
        // Adding, removing or reordering a field in one place without the other shifts every later
        // read onto the wrong bytes.
        dest.writeLong(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.urlname);
        dest.writeParcelable(this.avatar, flags);
        dest.writeInt(this.boardCount);
        dest.writeInt(this.pinCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.following);
        dest.writeParcelable(this.profile, flags);
        // A null map is written as a count of 0, so it reads back as an empty HashMap rather than
        // null. A map with two entries writes 2, then key, value, key, value.
        if(this.bindings == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.bindings.size());
            for (Map.Entry<String, HBBinding> entry : bindings.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeLong(this.seq);
        dest.writeInt(this.exploreFollwingCount);
        dest.writeInt(this.boardsLikeCount);
        // Android's writeTypedList writes -1 for a null list, and createTypedArrayList turns that
        // back into null, so null pins survive the round trip.
        dest.writeTypedList(this.pins);
        dest.writeString(this.tel);
        dest.writeString(this.email);
        dest.writeParcelable(this.getExtra(), flags);
    }

    protected HBUser(Parcel in) {
        this.userId = in.readLong();
        this.username = in.readString();
        this.urlname = in.readString();
        this.avatar = in.readParcelable(HBAvatar.class.getClassLoader());
        this.boardCount = in.readInt();
        this.pinCount = in.readInt();
        this.likeCount = in.readInt();
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.following = in.readInt();
        this.profile = in.readParcelable(HBProfile.class.getClassLoader());
        // The count written before the entries tells the loop how many key/value pairs to read. It
        // also sets the map's initial capacity.
        int bindingSize = in.readInt();
        this.bindings = new HashMap<>(bindingSize);
        for (int i = 0; i < bindingSize; i++) {
            String key = in.readString();
            HBBinding value = in.readParcelable(HBBinding.class.getClassLoader());
            this.bindings.put(key, value);
        }
        this.seq = in.readLong();
        this.exploreFollwingCount = in.readInt();
        this.boardsLikeCount = in.readInt();
        // HBPin.CREATOR must match what writeTypedList wrote for each element.
        this.pins = in.createTypedArrayList(HBPin.CREATOR);
        this.tel = in.readString();
        this.email = in.readString();
        this.extra = in.readParcelable(HBExtra.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel HBUser objects, including arrays of
     * them through newArray.
     */
    public static final Creator<HBUser> CREATOR = new Creator<HBUser>() {
        @Override
        public HBUser createFromParcel(Parcel source) {
            return new HBUser(source);
        }

        @Override
        public HBUser[] newArray(int size) {
            return new HBUser[size];
        }
    };
}
