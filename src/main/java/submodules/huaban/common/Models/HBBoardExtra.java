/*
 * Holds a board's extra data: an optional collection id, a string-to-string cover map and an
 * optional creation flag. It moves this data through a Parcel in the order isCreation, cover,
 * collectionId, and the constructor reads it back in that same order.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HBBoardExtra implements Parcelable {
    /**
     * Boxed types let collectionId and isCreation be null, and writeValue/readValue keep that null
     * across the parcel.
     */
    private Long collectionId;

    private HashMap<String, String> cover;

    private Boolean isCreation;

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
        dest.writeValue(this.isCreation);
        // The HashMap is written as a Java-serialized object. readSerializable returns a
        // Serializable, hence the unchecked cast on read.
        dest.writeSerializable(this.cover);
        dest.writeValue(this.collectionId);

    }

    public HBBoardExtra() {
    }

    protected HBBoardExtra(Parcel in) {
        this.isCreation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.cover = (HashMap<String, String>) in.readSerializable();
        this.collectionId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<HBBoardExtra> CREATOR = new Parcelable.Creator<HBBoardExtra>() {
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
