/*
 * Describes one file record, with type, farm, bucket, key and theme strings plus width, height,
 * frame count and a numeric id. It can be stored in Realm and passed between Android components as
 * a Parcel. Every public getter and setter calls a realmGet$ or realmSet$ accessor, which a
 * Realm-generated proxy subclass overrides to use the database instead of the plain fields.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR is how
 * Android rebuilds instances.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBFileRealmProxyInterface;
import io.realm.RealmObject;

public class HBFile extends RealmObject implements Parcelable, HBFileRealmProxyInterface {
    /**
     * theme is declared with the other strings, but it travels in the Parcel after frames, so the
     * declaration order is not the parcel order.
     */
    private String  type, farm, bucket, key, theme;
    private int width, height, frames;
    private long id;

    /**
     * Rebuilds a file by reading values in exactly the order writeToParcel writes them: type,
     * farm, bucket, key, width, height, frames, theme, id. Reordering either side shifts every
     * later value; for example, if the width read were swapped, width would receive height. Values
     * are assigned to the fields directly, not through realmSet$.
     */
    protected HBFile(Parcel in) {
        type = in.readString();
        farm = in.readString();
        bucket = in.readString();
        key = in.readString();
        width = in.readInt();
        height = in.readInt();
        frames = in.readInt();
        theme = in.readString();
        id = in.readLong();
    }

    /**
     * Public no-argument constructor, which Realm needs to create instances; strings start null
     * and numbers start at 0.
     */
    public HBFile() {

    }

    /**
     * Getters read through realmGet$ so a managed proxy can supply values from the database; on an
     * unmanaged instance they return the fields.
     */
    public String getBucket() {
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

    public String getTheme() {
        return realmGet$theme();
    }

    public String getType() {
        return realmGet$type();
    }

    public int getWidth() {
        return realmGet$width();
    }

    /**
     * Setters write through realmSet$, so on a managed object the change reaches the database,
     * which Realm allows only inside a write transaction.
     */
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

    public void setTheme(String theme) {
        realmSet$theme(theme);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$type());
        dest.writeString(realmGet$farm());
        dest.writeString(realmGet$bucket());
        dest.writeString(realmGet$key());
        dest.writeInt(realmGet$width());
        dest.writeInt(realmGet$height());
        dest.writeInt(realmGet$frames());
        dest.writeString(realmGet$theme());
        dest.writeLong(realmGet$id());
    }

    /**
     * Field accessors required by HBFileRealmProxyInterface; a proxy overrides them, so other code
     * goes through the public getters and setters.
     */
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
    public String realmGet$theme() {
        return theme;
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
    public void realmSet$theme(String theme) {
        this.theme = theme;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling single HBFile values
     * and arrays.
     */
    public static final Parcelable.Creator<HBFile> CREATOR = new Parcelable.Creator<HBFile>() {
        @Override
        public HBFile createFromParcel(Parcel in) {
            return new HBFile(in);
        }

        @Override
        public HBFile[] newArray(int size) {
            return new HBFile[size];
        }
    };
}
