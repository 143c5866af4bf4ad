package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Parcelable extra data for a board. All three fields are boxed or object types and may be null.
 */
public class HBBoardExtra implements Parcelable {
    private Long collectionId;
    private HashMap<String, String> cover;
    private Boolean isCreation;

    public HBBoardExtra() {
        super();
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public HashMap<String, String> getCover() {
        return cover;
    }

    public Boolean getCreation() {
        return isCreation;
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public void setCover(HashMap<String, String> cover) {
        this.cover = cover;
    }

    public void setCreation(Boolean creation) {
        isCreation = creation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the boxed Boolean and Long nullable across the parcel, while the cover
        // map goes through Java serialization. The constructor reads the same three values in the
        // same order.
        dest.writeValue(this.isCreation);
        dest.writeSerializable(this.cover);
        dest.writeValue(this.collectionId);
    }

    protected HBBoardExtra(Parcel in) {
        this.isCreation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.cover = (HashMap<String, String>) in.readSerializable();
        this.collectionId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<HBBoardExtra> CREATOR = new Creator<HBBoardExtra>() {
        @Override
        public HBBoardExtra createFromParcel(Parcel source) {
            return new HBBoardExtra(source);
        }

        @Override
        public HBBoardExtra[] newArray(int size) {
            return new HBBoardExtra[size];
        }
    };
}
