package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseModel implements Serializable, Parcelable {
	/**
	 * Fields must be read in exactly the order writeToParcel writes them. A field added on one
	 * side must be added on the other at the same position.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			User user = new User();

			user.userid = in.readString();
			user.username = in.readString();
			user.createDateTime = in.readString();
			user.urlname = in.readString();
			user.avatar = in.readParcelable(getClass().getClassLoader());
			user.seq = in.readInt();
			user.email = in.readString();
			// following is written with writeValue as a Boolean, so readValue returns one here.
			user.following = (Boolean) in.readValue(null);
			user.followerCount = in.readInt();
			// A list written as null reads back as an empty list, not null.
			user.followers = new ArrayList<User>();
			in.readList(user.followers, null);
			user.followingCount = in.readInt();
			user.followings = new ArrayList<User>();
			in.readList(user.followings, null);
			user.boardCount = in.readInt();
			user.boards = new ArrayList<Board>();
			in.readList(user.boards, null);
			user.pinCount = in.readInt();
			user.pins = new ArrayList<Pin>();
			in.readList(user.pins, null);
			user.likeCount = in.readInt();
			user.likes = new ArrayList<Pin>();
			in.readList(user.likes, null);
			user.profile = in.readParcelable(getClass().getClassLoader());
			user.mBindings = in.readParcelable(getClass().getClassLoader());

			return user;
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
	private static final long serialVersionUID = -23814238432753330L;

	public String userid;

	public String username;

	public String createDateTime;

	public String urlname;

	public ImageFile avatar;

	public int seq;

	public String email;

	public boolean following;

	public int followerCount;

	public ArrayList<User> followers;

	public int followingCount;

	public ArrayList<User> followings;

	public int boardCount;

	public ArrayList<Board> boards;

	public int pinCount;

	public ArrayList<Pin> pins;

	public int likeCount;

	public ArrayList<Pin> likes;

	public Profile profile;

	public Bindings mBindings;

	/**
	 * Returns null for null input. Absent strings become null and absent counts become 0.
	 * followers, followings, pins and likes are not read from JSON, so they stay null.
	 */
	public static User parse(JSONObject job) {
		User user;
		if (job == null) {
			user = null;
		} else {
			user = new User();

			JSONHelp jhelp = new JSONHelp(job);

			user.userid = jhelp.getStringDefault("user_id");
			user.username = jhelp.getStringDefault("username");

			user.createDateTime = jhelp.getStringDefault("created_at");
			user.urlname = jhelp.getStringDefault("urlname");

			JSONObject avatarjob = jhelp.getJOBDefault("avatar");
			user.avatar = ImageFile.parse(avatarjob);

			user.seq = jhelp.getIntDefault("seq");
			user.email = jhelp.getStringDefault("email");
			JSONObject profileObject = jhelp.getJOBDefault("profile");
			user.profile = Profile.parse(profileObject);
			user.followerCount = jhelp.getIntDefault("follower_count");
			user.followingCount = jhelp.getIntDefault("following_count");
			user.boardCount = jhelp.getIntDefault("board_count");
			JSONArray jarr_boards = jhelp.getArrayDefault("boards");
			user.boards = Board.parseList(jarr_boards);
			user.pinCount = jhelp.getIntDefault("pin_count");
			user.likeCount = jhelp.getIntDefault("like_count");
			// the server may send "following" as a boolean or as 1
			Object obj = jhelp.getObjectDefault("following", false);
			// Only Boolean true or Integer 1 counts. An absent value, 0, the string "1" or any
			// other value gives false.
			if (obj.equals(true) || obj.equals(1)) {
				user.following = true;
			} else {
				user.following = false;
			}

			JSONObject jobBinding = jhelp.getJOBDefault("bindings");
			user.mBindings = Bindings.parse(jobBinding);
		}

		return user;

	}

	/**
	 * Entries that are not JSON objects are skipped and the rest keep their order. Null input
	 * gives null.
	 */
	public static ArrayList<User> parseList(JSONArray usersJsonArray) {
		ArrayList<User> mUsers;
		if (usersJsonArray == null) {
			mUsers = null;
		} else {
			mUsers = new ArrayList<User>();
			int length = usersJsonArray.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject object = usersJsonArray.getJSONObject(i);
					User user = User.parse(object);
					mUsers.add(user);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		return mUsers;
	}

	/**
	 * Reads the "users" array and returns null if it is absent.
	 */
	public static ArrayList<User> parseList(JSONObject job) {
		ArrayList<User> list;
		if (job == null) {
			list = null;
		} else {
			JSONHelp jhelp = new JSONHelp(job);
			JSONArray jarr = jhelp.getArrayDefault("users");
			list = User.parseList(jarr);
		}
		return list;
	}

	@Override
	public String toString() {
		return "User [userid=" + userid + ", username=" + username
				+ ", createDateTime=" + createDateTime + ", urlname=" + urlname
				+ ", avatar=" + avatar + ", seq=" + seq + ", email=" + email
				+ ", password=" + ", following=" + following
				+ ", followerCount=" + followerCount + ", followers="
				+ followers + ", followingCount=" + followingCount
				+ ", followings=" + followings + ", boardCount=" + boardCount
				+ ", boards=" + boards + ", pinCount=" + pinCount + ", pins="
				+ pins + ", likeCount=" + likeCount + ", likes=" + likes
				+ ", profile=" + profile + ", mBindings=" + mBindings + "]";
	}

	/**
	 * No file descriptors are written, hence 0.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * This order defines the parcel layout that CREATOR reads back.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(userid);
		out.writeString(username);
		out.writeString(createDateTime);
		out.writeString(urlname);
		out.writeParcelable(avatar, 1);
		out.writeInt(seq);
		out.writeString(email);
		out.writeValue(following);
		out.writeInt(followerCount);
		out.writeList(followers);
		out.writeInt(followingCount);
		out.writeList(followings);
		out.writeInt(boardCount);
		out.writeList(boards);
		out.writeInt(pinCount);
		out.writeList(pins);
		out.writeInt(likeCount);
		out.writeList(likes);
		out.writeParcelable(profile, 1);
		out.writeParcelable(mBindings, 1);
	}

}
