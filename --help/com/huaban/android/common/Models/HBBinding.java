package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable binding record. userInfo is nested as its own Parcelable and may be null.
 */
public class HBBinding implements Parcelable {
    private String authType;
    private String bindId;
    private long createdAt;
    private String serviceName;
    private long userId;
    private HBBindingUser userInfo;

    public HBBinding() {
        super();
    }

    public String getAuthType() {
        return authType;
    }

    public String getBindId() {
        return bindId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getUserId() {
        return userId;
    }

    public HBBindingUser getUserInfo() {
        return userInfo;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * Takes an int but stores a long, so the value is widened. A caller holding a long must cast
     * it, which can truncate.
     */
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Same int-to-long widening as setCreatedAt.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserInfo(HBBindingUser userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is authType, bindId, userId, serviceName, createdAt, userInfo. The Parcel
        // constructor reads in the same order, so both sides must change together.
        dest.writeString(this.authType);
        dest.writeString(this.bindId);
        dest.writeLong(this.userId);
        dest.writeString(this.serviceName);
        dest.writeLong(this.createdAt);
        dest.writeParcelable(this.userInfo, flags);
    }

    protected HBBinding(Parcel in) {
        this.authType = in.readString();
        this.bindId = in.readString();
        this.userId = in.readLong();
        this.serviceName = in.readString();
        this.createdAt = in.readLong();
        this.userInfo = in.readParcelable(HBBindingUser.class.getClassLoader());
    }

    public static final Creator<HBBinding> CREATOR = new Creator<HBBinding>() {
        @Override
        public HBBinding createFromParcel(Parcel source) {
            return new HBBinding(source);
        }

        @Override
        public HBBinding[] newArray(int size) {
            return new HBBinding[size];
        }
    };
}
