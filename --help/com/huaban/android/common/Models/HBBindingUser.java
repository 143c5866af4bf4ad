package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account on a bound third-party platform, as shown next to the binding.
 */
public class HBBindingUser implements Parcelable {
    private String username;

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
    }

    protected HBBindingUser(Parcel in) {
        this.username = in.readString();
    }

    public static final Creator<HBBindingUser> CREATOR = new Creator<HBBindingUser>() {
        @Override
        public HBBindingUser createFromParcel(Parcel source) {
            return new HBBindingUser(source);
        }

        @Override
        public HBBindingUser[] newArray(int size) {
            return new HBBindingUser[size];
        }
    };
}
