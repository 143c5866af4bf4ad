package com.ixsatix.base.account.shadow;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class UserRightEntity implements Serializable {

    public static final String MATERIAL_REMOVE_LOGO_ACTIVITY = "material_service_remove_logo"; // 素材去logo

    @SerializedName("expired_at")
    private String expiredAt;

    /**
     * isExpire() follows this encoding: 0 is expired and any other value counts as active.
     */
    @SerializedName("is_expire")
    private int isExpire; // 0过期 1未过期

    @SerializedName("right_code")
    private String rightCode;

    @SerializedName("time")
    private int time;


    public String getExpiredAt() {
        return expiredAt;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public String getRightCode() {
        return rightCode;
    }

    public int getTime() {
        return time;
    }

    /**
     * True only for 0, so a missing "is_expire" (Gson leaves it 0) also reads as expired.
     */
    public boolean isExpire() {
        return isExpire == 0;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public void setRightCode(String rightCode) {
        this.rightCode = rightCode;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
