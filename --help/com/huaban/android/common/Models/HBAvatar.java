package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBAvatarRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Realm model that is also Parcelable. Public getters and setters go through the
 * realmGet$/realmSet$ accessors, so a Realm-managed instance reads and writes its stored values
 * rather than these plain fields.
 */
public class HBAvatar extends RealmObject implements Parcelable, HBAvatarRealmProxyInterface {
    private String bucket;
    private String farm;
    private int frames;
    private int height;
    private long id;
    private String key;
    private String type;
    private int width;

    public HBAvatar() {
        super();
    }

    public String getBucket() {
        return this.realmGet$bucket();
    }

    public String getFarm() {
        return this.realmGet$farm();
    }

    public int getFrames() {
        return this.realmGet$frames();
    }

    public int getHeight() {
        return this.realmGet$height();
    }

    public long getId() {
        return this.realmGet$id();
    }

    public String getKey() {
        return this.realmGet$key();
    }

    public String getType() {
        return this.realmGet$type();
    }

    public int getWidth() {
        return this.realmGet$width();
    }

    public void setBucket(String bucket) {
        this.realmSet$bucket(bucket);
    }

    public void setFarm(String farm) {
        this.realmSet$farm(farm);
    }

    public void setFrames(int frames) {
        this.realmSet$frames(frames);
    }

    public void setHeight(int height) {
        this.realmSet$height(height);
    }

    public void setId(long id) {
        this.realmSet$id(id);
    }

    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public void setWidth(int width) {
        this.realmSet$width(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, farm, bucket, key, type, width, height, frames. It must match the
        // Parcel constructor exactly, or every later value shifts.
        dest.writeLong(this.realmGet$id());
        dest.writeString(this.realmGet$farm());
        dest.writeString(this.realmGet$bucket());
        dest.writeString(this.realmGet$key());
        dest.writeString(this.realmGet$type());
        dest.writeInt(this.realmGet$width());
        dest.writeInt(this.realmGet$height());
        dest.writeInt(this.realmGet$frames());
    }

    /**
     * Assigns the fields directly, so the result is an unmanaged copy that is not attached to any
     * Realm. Reads must stay in the same order as writeToParcel.
     */
    protected HBAvatar(Parcel in) {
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
     * Plain field accessors required by the proxy interface. Every public getter and setter above
     * routes through them.
     */
    @Override
    public String realmGet$bucket() {
        return bucket;
    }

    @Override
    public void realmSet$bucket(String value) {
        this.bucket = value;
    }

    @Override
    public String realmGet$farm() {
        return farm;
    }

    @Override
    public void realmSet$farm(String value) {
        this.farm = value;
    }

    @Override
    public int realmGet$frames() {
        return frames;
    }

    @Override
    public void realmSet$frames(int value) {
        this.frames = value;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(int value) {
        this.height = value;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String value) {
        this.key = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$width(int value) {
        this.width = value;
    }

    /**
     * Android rebuilds instances from a Parcel through this object, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<HBAvatar> CREATOR = new Creator<HBAvatar>() {
        @Override
        public HBAvatar createFromParcel(Parcel source) {
            return new HBAvatar(source);
        }

        @Override
        public HBAvatar[] newArray(int size) {
            return new HBAvatar[size];
        }
    };
}
