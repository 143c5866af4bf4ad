/*
 * Stores three optional account extras (pro, an expiry value and a job id) as a Realm object that
 * can also be parceled. Getters and setters go through the realmGet$ and realmSet$ methods of
 * HBExtraRealmProxyInterface, which here simply read and write the fields. Each nullable field
 * crosses the Parcel as a presence byte, followed by the value only when present. The Parcel
 * constructor must read the three in the same order: pro, expireAt, jobId.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.HBExtraRealmProxyInterface;
import io.realm.RealmObject;

@SuppressWarnings ("unused")
public class HBExtra extends RealmObject implements Parcelable, HBExtraRealmProxyInterface {
    
    public static final Creator<HBExtra> CREATOR = new Creator<HBExtra>() {
        @Override
        public HBExtra createFromParcel(Parcel in) {
            return new HBExtra(in);
        }
        
        @Override
        public HBExtra[] newArray(int size) {
            return new HBExtra[size];
        }
    };
    private Integer pro;
    // Gson maps the JSON key expire_at to this field; jobId likewise uses job_id.
    @SerializedName ("expire_at")
    private Integer expireAt;
    @SerializedName ("job_id")
    private Long jobId;
    
    // Realm needs a public no-argument constructor to create instances; all three fields start
    // null.
    public HBExtra() {
    }
    
    public Integer getExpireAt() {
        return realmGet$expireAt();
    }
    
    public Long getJobId() {
        return realmGet$jobId();
    }
    
    public Integer getPro() {
        return realmGet$pro();
    }
    
    // A null job id gives false. Otherwise the Long is unboxed and compared numerically with 999,
    // so a jobId of 999L returns true and 998L returns false.
    public boolean isOtherJob() {
        if (realmGet$jobId() == null) return false;
        return realmGet$jobId() == 999;
    }
    
    public void setExpireAt(Integer expireAt) {
        realmSet$expireAt(expireAt);
    }
    
    public void setJobId(Long jobId) {
        realmSet$jobId(jobId);
    }
    
    public void setPro(Integer pro) {
        realmSet$pro(pro);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // Each field is preceded by a flag byte, 0 for null and 1 for present, because writeInt
        // and writeLong cannot carry null. For example, pro=null, expireAt=5, jobId=7 writes 0,
        // then 1 and 5, then 1 and 7.
        if (realmGet$pro() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$pro());
        }
        if (realmGet$expireAt() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$expireAt());
        }
        if (realmGet$jobId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(realmGet$jobId());
        }
    }
    
    protected HBExtra(Parcel in) {
        
        // Reads a flag byte before each field in write order. On 0 no value follows, so the next
        // read is the following field's flag.
        if (in.readByte() == 0) {
            pro = null;
        } else {
            pro = in.readInt();
        }
        if (in.readByte() == 0) {
            expireAt = null;
        } else {
            expireAt = in.readInt();
        }
        if (in.readByte() == 0) {
            jobId = null;
        } else {
            jobId = in.readLong();
        }
    }
    
    @Override
    public Integer realmGet$expireAt() {
        return expireAt;
    }
    
    @Override
    public Long realmGet$jobId() {
        return jobId;
    }
    
    @Override
    public Integer realmGet$pro() {
        return pro;
    }
    
    @Override
    public void realmSet$expireAt(Integer value) {
        expireAt = value;
    }
    
    @Override
    public void realmSet$jobId(Long value) {
        jobId = value;
    }
    
    @Override
    public void realmSet$pro(Integer value) {
        pro = value;
    }
}
