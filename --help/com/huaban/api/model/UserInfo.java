package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Absent JSON keys leave the matching field null.
 */
public class UserInfo extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	public String mAvatar;
	public String mId;
	public String mEmail;
	public String mUserName;

	/**
	 * Returns null for null input.
	 */
	public static UserInfo parse(JSONObject jobUserInfo) {

		UserInfo userinfo;
		if (jobUserInfo == null) {
			userinfo = null;
		} else {
			userinfo = new UserInfo();
			JSONHelp jhelp = new JSONHelp(jobUserInfo);
			userinfo.mAvatar = jhelp.getStringDefault("avatar");
			userinfo.mId = jhelp.getStringDefault("id");
			userinfo.mEmail = jhelp.getStringDefault("email");
			userinfo.mUserName = jhelp.getStringDefault("username");
		}
		return userinfo;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The four strings must stay in the order createFromParcel reads them.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mAvatar);
		out.writeString(mId);
		out.writeString(mEmail);
		out.writeString(mUserName);
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel in) {
			UserInfo userinfo = new UserInfo();

			userinfo.mAvatar = in.readString();
			userinfo.mId = in.readString();
			userinfo.mEmail = in.readString();
			userinfo.mUserName = in.readString();
			return userinfo;
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

}
