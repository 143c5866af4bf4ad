/*
 * Holds an avatar image's id, storage fields, type, size and frame count as a Realm object that
 * can also travel in a Parcel. Every public getter and setter goes through its realmGet$/realmSet$
 * pair, the hooks that Realm's generated proxy overrides for stored objects. Reads and writes
 * therefore reach the database when the object is managed, and reach the plain fields otherwise.
 * writeToParcel and the Parcel constructor move the eight fields in one fixed order, and CREATOR
 * rebuilds instances from that stream.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBAvatarRealmProxyInterface;
import io.realm.RealmObject;

public class HBAvatar extends RealmObject implements Parcelable, HBAvatarRealmProxyInterface {
    private long id;

    private String farm;
    private String bucket;
    private String key;
    private String type;
    private int width;
    private int height;
    private int frames;

    /**
     * Realm needs a public no-argument constructor to create instances when reading from the
     * database.
     */
    public HBAvatar() {
    }

    public String getBucket() {
        // Going through realmGet$ rather than reading the field lets a managed proxy return the
        // stored value; every getter and setter below follows the same pattern.
        return realmGet$bucket();
    }

    public String getFarm() {
        return realmGet$farm();
    }

    public int getFrames() {
        return realmGet$frames();
    }

    public int getHeight() {
        return realmGet$height();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getType() {
        return realmGet$type();
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setBucket(String bucket) {
        realmSet$bucket(bucket);
    }

    public void setFarm(String farm) {
        realmSet$farm(farm);
    }

    public void setFrames(int frames) {
        realmSet$frames(frames);
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly: the long id, four strings, then
        // width, height and frames as ints. A new field has to go in at the same position in both
        // places.
        dest.writeLong(realmGet$id());
        dest.writeString(realmGet$farm());
        dest.writeString(realmGet$bucket());
        dest.writeString(realmGet$key());
        dest.writeString(realmGet$type());
        dest.writeInt(realmGet$width());
        dest.writeInt(realmGet$height());
        dest.writeInt(realmGet$frames());
    }

    protected HBAvatar(Parcel in) {
        // Fields are assigned directly, which works because an instance built from a Parcel is a
        // new, unmanaged object.
        this.id = in.readLong();
        this.farm = in.readString();
        this.bucket = in.readString();
        this.key = in.readString();
        this.type = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.frames = in.readInt();
    }

    /**
     * Required by Parcelable. createFromParcel uses the Parcel constructor, and newArray lets
     * Android build typed arrays of avatars.
     */
    public static final Creator<HBAvatar> CREATOR = new Creator<HBAvatar>() {
        @Override public HBAvatar createFromParcel(Parcel source) {
            return new HBAvatar(source);
        }

        @Override public HBAvatar[] newArray(int size) {
            return new HBAvatar[size];
        }
    };

    @Override
    public String realmGet$bucket() {
        return bucket;
    }

    @Override
    public String realmGet$farm() {
        return farm;
    }

    @Override
    public int realmGet$frames() {
        return frames;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$bucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public void realmSet$farm(String farm) {
        this.farm = farm;
    }

    @Override
    public void realmSet$frames(int frames) {
        this.frames = frames;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
