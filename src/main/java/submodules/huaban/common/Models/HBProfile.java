/*
 * Stores a profile's text fields (about, location, url, sex, job, birthday and jobName) as a Realm
 * object that can also pass through an Android Parcel. Public getters and setters go through
 * realmGet$ and realmSet$, the accessors a Realm-generated proxy overrides so managed instances
 * read and write the database. The Parcel constructor and writeToParcel must keep the same
 * seven-string order, and CREATOR rebuilds instances.
 */
package submodules.huaban.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.w.c_2;

import io.realm.HBProfileRealmProxyInterface;
import io.realm.RealmObject;

public class HBProfile extends RealmObject implements Parcelable, HBProfileRealmProxyInterface {
    /**
     * Every value, including birthday, is kept as a raw string with no parsing or validation.
     */
    private String about, location, url, sex, job, birthday;

    /**
     * jobName is tagged with c_2("job_name") and is kept separately from job; both are parcelled
     * and stored.
     */
    @c_2("job_name")
    private String jobName;

    /**
     * Reads seven strings in the order writeToParcel writes them, about through jobName. Because
     * every value is a string, a reordering would not fail; it would silently swap values, for
     * example putting url into location.
     */
    protected HBProfile(Parcel in) {
        about = in.readString();
        location = in.readString();
        url = in.readString();
        sex = in.readString();
        job = in.readString();
        birthday = in.readString();
        jobName = in.readString();
    }

    /**
     * Public no-argument constructor, which Realm needs; every field starts null.
     */
    public HBProfile() {

    }

    /**
     * Reads go through realmGet$ so a managed proxy returns its stored values.
     */
    public String getAbout() {
        return realmGet$about();
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public String getJob() {
        return realmGet$job();
    }

    public String getJobName() {
        return realmGet$jobName();
    }

    public String getLocation() {
        return realmGet$location();
    }

    public String getSex() {
        return realmGet$sex();
    }

    public String getUrl() {
        return realmGet$url();
    }

    /**
     * Writes go through realmSet$; on a managed instance, Realm requires an open write
     * transaction.
     */
    public void setAbout(String about) {
        realmSet$about(about);
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public void setJob(String job) {
        realmSet$job(job);
    }

    public void setJobName(String jobName) {
        realmSet$jobName(jobName);
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public void setSex(String sex) {
        realmSet$sex(sex);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$about());
        dest.writeString(realmGet$location());
        dest.writeString(realmGet$url());
        dest.writeString(realmGet$sex());
        dest.writeString(realmGet$job());
        dest.writeString(realmGet$birthday());
        dest.writeString(realmGet$jobName());
    }

    /**
     * Field accessors for HBProfileRealmProxyInterface; a proxy overrides them, so other code uses
     * the public getters and setters.
     */
    @Override
    public String realmGet$about() {
        return about;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$job() {
        return job;
    }

    @Override
    public String realmGet$jobName() {
        return jobName;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$about(String about) {
        this.about = about;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$job(String job) {
        this.job = job;
    }

    @Override
    public void realmSet$jobName(String jobName) {
        this.jobName = jobName;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<HBProfile> CREATOR = new Parcelable.Creator<HBProfile>() {
        @Override
        public HBProfile createFromParcel(Parcel in) {
            return new HBProfile(in);
        }

        @Override
        public HBProfile[] newArray(int size) {
            return new HBProfile[size];
        }
    };
}
