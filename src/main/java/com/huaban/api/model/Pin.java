/*
 * Builds Pin objects from API JSON, including their nested file, users, board, comments, repins
 * and likers, and passes a reduced copy between Android components as a Parcelable. The Parcelable
 * form keeps only pinid, seq, rawText and imageFile, so every other field comes back null, zero or
 * false after a round trip.
 */
package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pin model (an image saved to a board) built from API JSON.
 */
public class Pin extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	public String pinid;
	public int seq;
	public String rawText;
	public ImageFile imageFile;
	public String ownerid;
	public User owner;
	public String viaUserid;
	public User viaUser;
	public String boardid;
	public Board board;
	public String source;
	public String origSource;
	public int mediaType;
	public int likeCount;
	public int repinCount;
	public int commentCount;
	public boolean liked;
	public ArrayList<Comment> comments;
	/** The pins that repinned this one, each with its board. */
	public ArrayList<Pin> mRepins;
	public ArrayList<User> mLikedUsers;

	public static Pin parse(JSONObject json) {
		if (json == null)
			return null;
		Pin pin = new Pin();
		JSONHelp jhelp = new JSONHelp(json);
		pin.pinid = jhelp.getStringDefault("pin_id");
		pin.seq = jhelp.getIntDefault("seq");
		pin.rawText = jhelp.getStringDefault("raw_text");
		pin.imageFile = ImageFile.parse(jhelp.getJOBDefault("file"));
		pin.ownerid = jhelp.getStringDefault("user_id");
		pin.owner = User.parse(jhelp.getJOBDefault("user"));
		pin.viaUserid = jhelp.getStringDefault("via_user_id");
		pin.viaUser = User.parse(jhelp.getJOBDefault("via_user"));
		pin.boardid = jhelp.getStringDefault("board_id");
		pin.board = Board.parse(jhelp.getJOBDefault("board"));
		pin.source = jhelp.getStringDefault("source");
		pin.origSource = jhelp.getStringDefault("orig_source");
		pin.mediaType = jhelp.getIntDefault("media_type");
		pin.likeCount = jhelp.getIntDefault("like_count");
		pin.repinCount = jhelp.getIntDefault("repin_count");
		pin.commentCount = jhelp.getIntDefault("comment_count");
		// Read straight from the object with optBoolean, so an absent or non-boolean "liked"
		// yields false.
		pin.liked = json.optBoolean("liked");
		pin.comments = Comment.parseList(jhelp.getArrayDefault("comments"));
		// Each repin is parsed by this same parse method, so repins can carry their own nested
		// repins.
		pin.mRepins = parseList(jhelp.getArrayDefault("repins"));
		pin.mLikedUsers = User.parseList(jhelp.getArrayDefault("likes"));
		return pin;
	}

	public static ArrayList<Pin> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Pin> pins = new ArrayList<Pin>();
		for (int i = 0; i < jarr.length(); i++) {
			try {
				pins.add(parse(jarr.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pins;
	}

	/** The image's type names a GIF (any case). */
	public boolean isGIF() {
		// Matches anywhere in the type, so "image/GIF" is lowercased to "image/gif" and yields
		// true, while a missing file or type yields false.
		return imageFile != null && imageFile.type != null && imageFile.type.toLowerCase().contains("gif");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel is read back by position, so this write order must match the read order in
		// createFromParcel.
		dest.writeString(pinid);
		dest.writeInt(seq);
		dest.writeString(rawText);
		// ImageFile goes in as a nested Parcelable and is read back with its own class loader.
		dest.writeParcelable(imageFile, flags);
	}

	public static final Parcelable.Creator<Pin> CREATOR = new Creator<Pin>() {

		@Override
		public Pin createFromParcel(Parcel source) {
			Pin pin = new Pin();
			pin.pinid = source.readString();
			pin.seq = source.readInt();
			pin.rawText = source.readString();
			pin.imageFile = source.readParcelable(ImageFile.class.getClassLoader());
			return pin;
		}

		@Override
		public Pin[] newArray(int size) {
			return new Pin[size];
		}
	};

	/**
	 * Reads the "pins" array and returns null if it is absent.
	 */
	public static ArrayList<Pin> parseList(JSONObject json) {
		if (json == null)
			return null;
		return parseList(new JSONHelp(json).getArrayDefault("pins"));
	}
}
