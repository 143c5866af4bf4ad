/*
 * Carries one account binding (auth type, bind id, user id, service name, creation time and the
 * nested HBBindingUser info) and sends it through a Parcel. CREATOR rebuilds it by reading the
 * fields back in the order writeToParcel wrote them.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:绑定信息
 */
public class HBBinding implements Parcelable {
    private String authType;
    private String bindId;
    private long userId;
    private String serviceName;
    private long createdAt;
    private HBBindingUser userInfo;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Takes an int but stores a long, so this setter cannot set ids beyond int range, though the
     * field and the parcel carry a full long.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Same int-to-long widening as setUserId; the parcel still writes and reads createdAt as a
     * long.
     */
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public HBBindingUser getUserInfo() {
        return userInfo;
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
        dest.writeString(this.authType);
        dest.writeString(this.bindId);
        dest.writeLong(this.userId);
        dest.writeString(this.serviceName);
        dest.writeLong(this.createdAt);
        // userInfo is written with its class name so readParcelable can rebuild it; a null
        // userInfo goes out as null and comes back as null.
        dest.writeParcelable(this.userInfo, flags);
    }

    public HBBinding() {
    }

    protected HBBinding(Parcel in) {
        this.authType = in.readString();
        this.bindId = in.readString();
        this.userId = in.readLong();
        this.serviceName = in.readString();
        this.createdAt = in.readLong();
        // HBBindingUser's class loader is passed so the nested Parcelable class can be found while
        // unparcelling.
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
