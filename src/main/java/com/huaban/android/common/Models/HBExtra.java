/*
 * Extra user attributes (pro, expireAt, jobId, gdId) that Gson can fill from snake_case JSON keys
 * and Realm can persist. All four fields are boxed types, so null means absent. The parcel code
 * keeps that null through a flag byte per field. writeToParcel and the Parcel constructor must
 * list the fields in the same order, or values land in the wrong fields.
 */
package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class HBExtra extends RealmObject implements Parcelable {
    /**
     * Gson maps the JSON key "expire_at" onto this field; the unit of the value is not defined
     * here.
     */
    @SerializedName("expire_at")
    private Integer expireAt;
    /**
     * The JSON key is "gd_id"; the value may be null.
     */
    @SerializedName("gd_id")
    @Nullable
    private String gdId;
    private Integer pro;
    @SerializedName("job_id")
    private Long jobId;

    public Integer getExpireAt() {
        return expireAt;
    }

    public String getGdId() {
        return gdId;
    }

    public Long getJobId() {
        return jobId;
    }

    public Integer getPro() {
        return pro;
    }

    /**
     * A null jobId gives false. Otherwise the Long is unboxed and compared with 999, so jobId 999L
     * gives true and jobId 12L gives false.
     */
    public boolean isOtherJob() {
        return jobId == null ? false : (long) jobId == 999;
    }

    public void setExpireAt(Integer expireAt) {
        this.expireAt = expireAt;
    }

    public void setGdId(String gdId) {
        this.gdId = gdId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public void setPro(Integer pro) {
        this.pro = pro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nullable field is written as a flag byte (0 = null, 1 = present), followed by the value
     * only when present. The order is pro, expireAt, jobId, gdId, and HBExtra(Parcel) must read them in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (pro == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.pro);
        }
        if (expireAt == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.expireAt);
        }
        if (jobId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.jobId);
        }
        if (gdId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(this.gdId);
        }
    }

    /**
     * Realm model classes need a public no-argument constructor.
     */
    public HBExtra() {
    }

    /**
     * For each field it reads a flag byte, where 0 means null, and reads the value only when the
     * flag is non-zero. The order is pro, expireAt, jobId, gdId, matching writeToParcel. For
     * example, with pro null and expireAt 5 the stream holds 0, then 1 and 5, and reading gives
     * pro = null and expireAt = 5.
     */
    protected HBExtra(Parcel in) {
        byte proNull = in.readByte();
        if (proNull == 0) {
            this.pro = null;
        } else {
            this.pro = in.readInt();
        }
        byte expireAtNull = in.readByte();
        if (expireAtNull == 0) {
            this.expireAt = null;
        } else {
            this.expireAt = in.readInt();
        }
        byte jobIdNull = in.readByte();
        if (jobIdNull == 0) {
            this.jobId = null;
        } else {
            this.jobId = in.readLong();
        }
        byte gdIdNull = in.readByte();
        if (gdIdNull == 0) {
            this.gdId = null;
        } else {
            this.gdId = in.readString();
        }
    }

    /**
     * Android uses this to rebuild an HBExtra from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<HBExtra> CREATOR = new Parcelable.Creator<HBExtra>() {
        @Override
        public HBExtra createFromParcel(Parcel source) {
            return new HBExtra(source);
        }

        @Override
        public HBExtra[] newArray(int size) {
            return new HBExtra[size];
        }
    };
}
