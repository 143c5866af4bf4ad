package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * Image file metadata, stored by Realm and sent as a Parcelable.
 */
public class HBFile extends RealmObject implements Parcelable {
    private String bucket;
    private String farm;
    private int frames;
    private int height;
    private long id;

    private String key;
    private String theme;
    private String type;
    private int width;

    public String getBucket() {
        return bucket;
    }

    public String getFarm() {
        return farm;
    }

    public int getFrames() {
        return frames;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFarm(String farm) {
        this.farm = farm;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Realm needs a public no-argument constructor.
     */
    public HBFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order: type, farm, bucket, key, width, height, frames, theme, id. HBFile(Parcel) reads
     * them in this same order, so reordering, adding or removing a field here must be mirrored
     * there. Otherwise later values are read as the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.farm);
        dest.writeString(this.bucket);
        dest.writeString(this.key);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.frames);
        dest.writeString(this.theme);
        dest.writeLong(this.id);
    }

    /**
     * Must match the write order in writeToParcel exactly.
     */
    protected HBFile(Parcel in) {
        this.type = in.readString();
        this.farm = in.readString();
        this.bucket = in.readString();
        this.key = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.frames = in.readInt();
        this.theme = in.readString();
        this.id = in.readLong();
    }

    /**
     * Android finds this creator by its public static final name CREATOR.
     */
    public static final Parcelable.Creator<HBFile> CREATOR = new Parcelable.Creator<HBFile>() {
        @Override
        public HBFile createFromParcel(Parcel source) {
            return new HBFile(source);
        }

        @Override
        public HBFile[] newArray(int size) {
            return new HBFile[size];
        }
    };
}
