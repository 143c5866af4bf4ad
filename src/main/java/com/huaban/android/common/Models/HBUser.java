/*
 * Models a user record that is stored through Realm, keyed by userId, and passed between Android
 * components as a Parcelable. The public getters and setters go through the realmGet$ and
 * realmSet$ methods of HBUserRealmProxyInterface, which here read and write the plain fields.
 * bindings and pins are marked @Ignore, so Realm does not store them and their accessors use the
 * fields directly. writeToParcel and the Parcel constructor must handle fields in the same order,
 * because the parcel holds no field names, and CREATOR connects the two for readers.
 */
package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBUserRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBUser extends RealmObject implements Parcelable, HBUserRealmProxyInterface {
    /**
     * As the Realm primary key, at most one stored HBUser exists for each userId.
     */
    @PrimaryKey
    private long userId; //作者ID

    private String username; //作者用户名

    private String urlname; //作者name

    private HBAvatar avatar; //作者头像信息

    private int boardCount; //作者专辑数

    private int pinCount; //作者diy数

    private int likeCount; //作者喜欢的

    private int followerCount; //作者的粉丝数

    private int followingCount; //作者关注的人的数量

    /**
     * Stored as a number, not a flag. getFollowing turns any positive value into true, while
     * setFollowing(Boolean) only ever stores 1 or 0.
     */
    private int following; //大于0表示已关注

    private HBProfile profile; // 作者简介

    @Ignore
    private Map<String, HBBinding> bindings; //作者的绑定

    private long seq; //userSeq

    private int exploreFollwingCount; //发现下显示的关注的用户数量

    private int boardsLikeCount; //专辑的喜欢数目

    @Ignore
    private List<HBPin> pins; //作者的图片

    private String tel; // 手机号码

    private String email; // 邮箱

    private  HBExtra extra;

    private HBLastLoginGeo lastLoginGeo;

    public HBAvatar getAvatar() {
        return realmGet$avatar();
    }

    /**
     * Reads the field directly instead of through a realmGet$ accessor, because the map is not a
     * Realm-stored field.
     */
    public Map<String, HBBinding> getBindings() {
        return bindings;
    }

    public int getBoardCount() {
        return realmGet$boardCount();
    }

    public int getBoardsLikeCount() {
        return realmGet$boardsLikeCount();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public int getExploreFollwingCount() {
        return realmGet$exploreFollwingCount();
    }

    public HBExtra getExtra() {
        return realmGet$extra();
    }

    public int getFollowerCount() {
        return realmGet$followerCount();
    }

    /**
     * Any positive stored value gives true: 3 gives true, while 0 and -1 give false. The result is
     * never null.
     */
    public Boolean getFollowing() {
        return realmGet$following() > 0;
    }

    public int getFollowingCount() {
        return realmGet$followingCount();
    }

    public HBLastLoginGeo getLastLoginGeo() {
        return realmGet$lastLoginGeo();
    }

    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public int getPinCount() {
        return realmGet$pinCount();
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public HBProfile getProfile() {
        return realmGet$profile();
    }

    public long getSeq() {
        return realmGet$seq();
    }

    public String getTel() {
        return realmGet$tel();
    }

    public String getUrlname() {
        return realmGet$urlname();
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setAvatar(HBAvatar avatar) {
        realmSet$avatar(avatar);
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show up here and in
     * the next parcel.
     */
    public void setBindings(Map<String, HBBinding> bindings) {
        this.bindings = bindings;
    }

    public void setBoardCount(int boardCount) {
        realmSet$boardCount(boardCount);;
    }

    public void setBoardsLikeCount(int boardsLikeCount) {
        realmSet$boardsLikeCount(boardsLikeCount);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public void setExploreFollwingCount(int exploreFollwingCount) {
        realmSet$exploreFollwingCount(exploreFollwingCount);
    }

    public void setExtra(HBExtra extra) {
        realmSet$extra(extra);
    }

    public void setFollowerCount(int followerCount) {
        realmSet$followerCount(followerCount);
    }

    /**
     * Stores 1 for true and 0 for false. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public void setFollowing(Boolean following) {
        realmSet$following(following ? 1 : 0);
    }

    /**
     * Keeps the raw number, so 5 stays 5 here, whereas the Boolean overload would store 1.
     */
    public void setFollowing(int following) {
        realmSet$following(following);
    }

    public void setFollowingCount(int followingCount) {
        realmSet$followingCount(followingCount);
    }

    public void setLastLoginGeo(HBLastLoginGeo lastLoginGeo) {
        realmSet$lastLoginGeo(lastLoginGeo);
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    public void setPinCount(int pinCount) {
        realmSet$pinCount(pinCount);
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }

    public void setProfile(HBProfile profile) {
        realmSet$profile(profile);
    }

    public void setSeq(long seq) {
        realmSet$seq(seq);
    }

    public void setTel(String tel) {
        realmSet$tel(tel);
    }

    public void setUrlname(String urlname) {
        realmSet$urlname(urlname);
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in HBUser(Parcel) exactly. Adding,
        // removing or moving a field on only one side shifts every later read.
        dest.writeLong(this.realmGet$userId());
        dest.writeString(this.realmGet$username());
        dest.writeString(this.realmGet$urlname());
        // writeParcelable records the class name, so a null avatar writes a null marker and reads
        // back as null.
        dest.writeParcelable(this.realmGet$avatar(), flags);
        dest.writeInt(this.realmGet$boardCount());
        dest.writeInt(this.realmGet$pinCount());
        dest.writeInt(this.realmGet$likeCount());
        dest.writeInt(this.realmGet$followerCount());
        dest.writeInt(this.realmGet$followingCount());
        dest.writeInt(this.realmGet$following());
        dest.writeParcelable(this.realmGet$profile(), flags);

        // The map is written as a count followed by key and value pairs. Two bindings, for
        // example, write 2, key1, value1, key2, value2. A null map writes count 0, so it comes
        // back as an empty map, not null.
        if (this.bindings == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.bindings.size());
            for (Map.Entry<String, HBBinding> entry : this.bindings.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }

        dest.writeLong(this.realmGet$seq());
        dest.writeInt(this.realmGet$exploreFollwingCount());
        dest.writeInt(this.realmGet$boardsLikeCount());
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null. This differs from bindings, which come back empty.
        dest.writeTypedList(pins);
        dest.writeString(this.realmGet$tel());
        dest.writeString(this.realmGet$email());
        dest.writeParcelable(this.realmGet$extra(), flags);
        dest.writeParcelable(this.realmGet$lastLoginGeo(),flags);
    }

    public HBUser() {
        // no-args constructor required
    }

    /**
     * Rebuilds a user in the same order writeToParcel used. It assigns fields directly rather than
     * calling the realmSet$ methods.
     */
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

        // The written count becomes the initial capacity. A count of 0 still gives an empty
        // HashMap, never null.
        int bindingSize = in.readInt();
        this.bindings  = new HashMap<>(bindingSize);
        for (int i = 0; i < bindingSize; i++) {
            String key = in.readString();
            HBBinding value = in.readParcelable(HBBinding.class.getClassLoader());
            this.bindings.put(key, value);
        }

        this.seq = in.readLong();
        this.exploreFollwingCount = in.readInt();
        this.boardsLikeCount = in.readInt();
        // Uses HBPin.CREATOR to rebuild each element. A written -1 gives null.
        this.pins = in.createTypedArrayList(HBPin.CREATOR);
        this.tel = in.readString();
        this.email = in.readString();
        this.extra = in.readParcelable(HBExtra.class.getClassLoader());
        this.lastLoginGeo = in.readParcelable(HBLastLoginGeo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild HBUser instances and arrays from a Parcel. createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Creator<HBUser> CREATOR = new Creator<HBUser>() {
        @Override
        public HBUser createFromParcel(Parcel source) {
            return new HBUser(source);
        }

        @Override
        public HBUser[] newArray(int size) {
            // Returns an array of the requested length, filled with nulls, for the caller to fill.
            return new HBUser[size];
        }
    };

    /**
     * The realmGet$ and realmSet$ methods below implement HBUserRealmProxyInterface as plain field
     * reads and writes. Every public getter and setter goes through them, except those for
     * bindings and pins.
     */
    @Override
    public HBAvatar realmGet$avatar() {
        return this.avatar;
    }

    @Override
    public int realmGet$boardCount() {
        return this.boardCount;
    }

    @Override
    public int realmGet$boardsLikeCount() {
        return this.boardsLikeCount;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public int realmGet$exploreFollwingCount() {
        return this.exploreFollwingCount;
    }

    @Override
    public HBExtra realmGet$extra() {
        return this.extra;
    }

    @Override
    public int realmGet$followerCount() {
        return this.followerCount;
    }

    @Override
    public int realmGet$following() {
        return this.following;
    }

    @Override
    public int realmGet$followingCount() {
        return this.followingCount;
    }

    @Override
    public HBLastLoginGeo realmGet$lastLoginGeo() {
        return this.lastLoginGeo;
    }

    @Override
    public int realmGet$likeCount() {
        return this.likeCount;
    }

    @Override
    public int realmGet$pinCount() {
        return this.pinCount;
    }

    @Override
    public HBProfile realmGet$profile() {
        return this.profile;
    }

    @Override
    public long realmGet$seq() {
        return this.seq;
    }

    @Override
    public String realmGet$tel() {
        return this.tel;
    }

    @Override
    public String realmGet$urlname() {
        return this.urlname;
    }

    @Override
    public long realmGet$userId() {
        return this.userId;
    }

    @Override
    public String realmGet$username() {
        return this.username;
    }

    @Override
    public void realmSet$avatar(HBAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$boardCount(int boardCount) {
        this.boardCount = boardCount;
    }

    @Override
    public void realmSet$boardsLikeCount(int boardsLikeCount) {
        this.boardsLikeCount = boardsLikeCount;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$exploreFollwingCount(int exploreFollwingCount) {
        this.exploreFollwingCount = exploreFollwingCount;
    }

    @Override
    public void realmSet$extra(HBExtra extra) {
        this.extra = extra;
    }

    @Override
    public void realmSet$followerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    @Override
    public void realmSet$following(int following) {
        this.following = following;
    }

    @Override
    public void realmSet$followingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    @Override
    public void realmSet$lastLoginGeo(HBLastLoginGeo lastLoginGeo) {
        this.lastLoginGeo = lastLoginGeo;
    }

    @Override
    public void realmSet$likeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void realmSet$pinCount(int pinCount) {
        this.pinCount = pinCount;
    }

    @Override
    public void realmSet$profile(HBProfile profile) {
        this.profile = profile;
    }

    @Override
    public void realmSet$seq(long seq) {
        this.seq = seq;
    }

    @Override
    public void realmSet$tel(String tel) {
        this.tel = tel;
    }

    @Override
    public void realmSet$urlname(String urlname) {
        this.urlname = urlname;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
