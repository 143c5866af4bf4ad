package com.huaban.android.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update info: download url, version string, md5 and changelog, all plain strings that may be
 * null.
 */
public class HBVersion  implements Parcelable{

    private String url;

    private String version;

    private String md5;

    private String changelog;

    public HBVersion() {
    }

    public String getChangelog() {
        return this.changelog;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.version);
        dest.writeString(this.md5);
        dest.writeString(this.changelog);
    }

    protected HBVersion(Parcel in) {
        this.url = in.readString();
        this.version = in.readString();
        this.md5 = in.readString();
        this.changelog = in.readString();
    }

    public static final Creator<HBVersion> CREATOR = new Creator<HBVersion>() {
        @Override
        public HBVersion createFromParcel(Parcel source) {
            return new HBVersion(source);
        }

        @Override
        public HBVersion[] newArray(int size) {
            return new HBVersion[size];
        }
    };
}
