package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.HBGeoRealmProxyInterface;
import io.realm.RealmObject;

/**
 * The region of a user's last login, stored by Realm inside HBLastLoginGeo and parceled with it.
 */
public class HBGeo extends RealmObject implements Parcelable, HBGeoRealmProxyInterface {
    private String region;

    public HBGeo() {
    }

    public String getRegion() {
        return realmGet$region();
    }

    public void setRegion(String region) {
        realmSet$region(region);
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public void realmSet$region(String value) {
        this.region = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$region());
    }

    protected HBGeo(Parcel in) {
        this.region = in.readString();
    }

    public static final Creator<HBGeo> CREATOR = new Creator<HBGeo>() {
        @Override
        public HBGeo createFromParcel(Parcel source) {
            return new HBGeo(source);
        }

        @Override
        public HBGeo[] newArray(int size) {
            return new HBGeo[size];
        }
    };
}
