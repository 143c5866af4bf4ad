package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's profile ("profile" object of a user in API JSON).
 */
public class Profile extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	public String about;
	public String location;

	public static Profile parse(JSONObject json) {
		if (json == null)
			return null;
		Profile profile = new Profile();
		JSONHelp jhelp = new JSONHelp(json);
		profile.about = jhelp.getStringDefault("about");
		profile.location = jhelp.getStringDefault("location");
		return profile;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(about);
		dest.writeString(location);
	}

	public static final Parcelable.Creator<Profile> CREATOR = new Creator<Profile>() {

		@Override
		public Profile createFromParcel(Parcel source) {
			Profile profile = new Profile();
			profile.about = source.readString();
			profile.location = source.readString();
			return profile;
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};
}
