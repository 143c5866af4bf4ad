package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.HBProfileRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Stored in Realm and also passed through a Parcel. Public accessors go through
 * realmGet$/realmSet$ instead of the fields, so any override of those methods is honoured.
 */
public class HBProfile extends RealmObject implements Parcelable, HBProfileRealmProxyInterface {
    private String about;
    private String location;
    private String url;
    private String sex;
    private String job;
    private String birthday;
    /**
     * Maps the "job_name" key onto the camel-case field.
     */
    @SerializedName("job_name")
    private String jobName;

    /**
     * Realm needs a public no-argument constructor on model classes.
     */
    public HBProfile() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: about, location, url, sex, job, birthday,
     * jobName. A new field must go in at the same position in both methods, or every later value
     * shifts.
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

    public static final Creator<HBProfile> CREATOR = new Creator<HBProfile>() {
        @Override
        public HBProfile createFromParcel(Parcel in) {
            return new HBProfile(in);
        }

        @Override
        public HBProfile[] newArray(int size) {
            // Per the Creator contract, this returns an array of nulls of the requested size.
            return new HBProfile[size];
        }
    };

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
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads through realmGet$ rather than the fields, so the parcel gets the same values the
        // getters return.
        dest.writeString(realmGet$about());
        dest.writeString(realmGet$location());
        dest.writeString(realmGet$url());
        dest.writeString(realmGet$sex());
        dest.writeString(realmGet$job());
        dest.writeString(realmGet$birthday());
        dest.writeString(realmGet$jobName());
    }

    public String realmGet$about() {
        return about;
    }

    public String realmGet$birthday() {
        return birthday;
    }

    public String realmGet$job() {
        return job;
    }

    public String realmGet$jobName() {
        return jobName;
    }

    public String realmGet$location() {
        return location;
    }

    public String realmGet$sex() {
        return sex;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$about(String about) {
        this.about = about;
    }

    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    public void realmSet$job(String job) {
        this.job = job;
    }

    public void realmSet$jobName(String jobName) {
        this.jobName = jobName;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }
}
