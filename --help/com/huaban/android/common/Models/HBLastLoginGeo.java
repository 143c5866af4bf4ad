package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * Wraps one HBGeo so it can be stored by Realm and parceled.
 */
public class HBLastLoginGeo extends RealmObject implements Parcelable {
    private HBGeo geo;

    public HBGeo getGeo() {
        return geo;
    }

    /**
     * Same read as the Parcel constructor: one parcelable, loaded with HBGeo's class loader.
     */
    public void readFromParcel(Parcel in) {
        this.geo = in.readParcelable(HBGeo.class.getClassLoader());
    }

    public void setGeo(HBGeo geo) {
        this.geo = geo;
    }

    public HBLastLoginGeo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the class name as well as the data, so the reader needs a class
     * loader that can find HBGeo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.geo, flags);
    }

    protected HBLastLoginGeo(Parcel in) {
        this.geo = in.readParcelable(HBGeo.class.getClassLoader());
    }

    public static final Parcelable.Creator<HBLastLoginGeo> CREATOR = new Parcelable.Creator<HBLastLoginGeo>() {
        @Override
        public HBLastLoginGeo createFromParcel(Parcel source) {
            return new HBLastLoginGeo(source);
        }

        @Override
        public HBLastLoginGeo[] newArray(int size) {
            return new HBLastLoginGeo[size];
        }
    };
}
