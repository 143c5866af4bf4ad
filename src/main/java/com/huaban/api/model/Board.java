/*
 * Board turns the service's board JSON into public fields, builds lists of boards from a JSON
 * array or from a wrapper object, and carries a Board between Android components as a Parcel. The
 * parse methods feed each other: parseWithBoard and the object form of parseList unwrap a named
 * key, and the array form calls parse once per element. parse also hands the nested "pins" array
 * and "user" object to the Pin and User parsers. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order.
 */
package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Board extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = -4053570589091921667L;
	public String boardid;
	public String mUserId;
	public String boardName;
	public String boardDesc;
	public String categoryid;
	public boolean following;
	public int isPrivate;
	public int seq;
	public ArrayList<Board> siblings;
	public String createDatetime;
	public String updatedDateTime;
	public User owner;
	public int pinCount;
	public ArrayList<Pin> pins;
	public int followerCount;
	public ArrayList<User> followers;

	/**
	 * Unwraps the object stored under "board" and parses it. A null argument returns null;
	 * whatever the helper yields for "board" goes straight to parse, which also returns null for
	 * null.
	 */
	public static Board parseWithBoard(JSONObject json) {
		if (json == null)
			return null;
		JSONHelp jhelp = new JSONHelp(json);
		JSONObject job_board = jhelp.getJOBDefault("board");
		return parse(job_board);
	}

	public static Board parse(JSONObject json) {
		if (json == null)
			return null;
		Board board = new Board();

		JSONHelp jhelp = new JSONHelp(json);
		board.mUserId = jhelp.getStringDefault("user_id");
		board.boardDesc = jhelp.getStringDefault("description");
		board.boardid = jhelp.getStringDefault("board_id");
		// The flag is read as a raw Object with false as the default, so both JSON booleans and
		// integers are accepted. true or 1 set following; false, 0, the string "1" or a missing
		// key leave it false.
		Object obj_following=jhelp.getObjectDefault("following", false);
		if(obj_following.equals(true) || obj_following.equals(1))
			board.following=true;
		else
			board.following=false;
		board.categoryid = jhelp.getStringDefault("category_id");
		board.createDatetime = jhelp.getStringDefault("created_at");
		board.followerCount = jhelp.getIntDefault("follow_count");
		board.isPrivate = jhelp.getIntDefault("is_private");
		board.pinCount = jhelp.getIntDefault("pin_count");
		board.seq = jhelp.getIntDefault("seq");
		board.boardName = jhelp.getStringDefault("title");
		board.updatedDateTime = jhelp.getStringDefault("updated_at");
		// Nested pins and owner come from the Pin and User parsers, and parse alone never fills
		// siblings or followers.
		JSONArray jarr_pins = jhelp.getArrayDefault("pins");
		board.pins = Pin.parseList(jarr_pins);

		JSONObject job_user = jhelp.getJOBDefault("user");
		board.owner = User.parse(job_user);

		return board;
	}

	/**
	 * One entry is added per array index. If an element is not an object, job stays null, parse
	 * returns null, and a null entry keeps the list aligned with the array: for [{...}, 5] the
	 * result is [Board, null].
	 */
	public static ArrayList<Board> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Board> boards = new ArrayList<Board>();
		int count = jarr.length();
		for (int i = 0; i < count; i++) {
			JSONObject job = null;
			try {
				job = jarr.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Board board = Board.parse(job);
			boards.add(board);
		}
		return boards;
	}

	/**
	 * Reads the array under "boards" and defers to the array overload. A null object gives null.
	 */
	public static ArrayList<Board> parseList(JSONObject json) {
		if (json == null)
			return null;
		JSONHelp jhelp = new JSONHelp(json);
		JSONArray jarr = jhelp.getArrayDefault("boards");
		return parseList(jarr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boardid);
		dest.writeString(mUserId);
		dest.writeString(boardName);
		dest.writeString(boardDesc);
		dest.writeString(categoryid);
		// The boxed boolean is written with writeValue, so the reader must use readValue and cast
		// back to Boolean.
		dest.writeValue(following);
		dest.writeInt(isPrivate);
		dest.writeInt(seq);
		dest.writeList(siblings);
		dest.writeString(createDatetime);
		dest.writeString(updatedDateTime);
		// owner is written with its class name through writeParcelable, and it is read back with
		// readParcelable under the same class loader.
		dest.writeParcelable(owner, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(pinCount);
		dest.writeList(pins);
		dest.writeInt(followerCount);
		dest.writeList(followers);

	}

	public static final Parcelable.Creator<Board> CREATOR = new Creator<Board>() {

		@Override
		public Board createFromParcel(Parcel source) {
			Board board = new Board();
			board.boardid = source.readString();
			board.mUserId = source.readString();
			board.boardName = source.readString();
			board.boardDesc = source.readString();
			board.categoryid = source.readString();
			// The value is read with readValue and cast to Boolean, which matches the writeValue
			// call above and is then unboxed into the primitive field.
			board.following = (Boolean) source.readValue(getClass().getClassLoader());
			board.isPrivate = source.readInt();
			board.seq = source.readInt();
			// Each list is allocated before readList fills it, so an unparceled Board always has
			// non-null siblings, pins and followers, even if the sender's lists were null.
			board.siblings = new ArrayList<Board>();
			source.readList(board.siblings, getClass().getClassLoader());
			board.createDatetime = source.readString();
			board.updatedDateTime = source.readString();
			board.owner = source.readParcelable(getClass().getClassLoader());
			board.pinCount = source.readInt();
			board.pins = new ArrayList<Pin>();
			source.readList(board.pins, getClass().getClassLoader());
			board.followerCount = source.readInt();
			board.followers = new ArrayList<User>();
			source.readList(board.followers, getClass().getClassLoader());
			return board;
		}

		@Override
		public Board[] newArray(int size) {
			return new Board[size];
		}
	};

}
