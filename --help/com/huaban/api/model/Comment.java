package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 2180680337366006336L;
	public String commentid;
	public User poster;
	public String rowText;
	public String textMeta;
	public String postDateTime;
	public String pinid;
	public String posterid;

	/**
	 * Unwraps a single comment stored under the "comment" key. Null input gives null.
	 */
	public static Comment parseWithKey(JSONObject json) {
		if (json == null)
			return null;
		JSONHelp jhelp = new JSONHelp(json);
		JSONObject job_comment = jhelp.getJOBDefault("comment");
		return parse(job_comment);
	}

	public static Comment parse(JSONObject json) {
		if (json == null)
			return null;
		Comment comment = new Comment();

		JSONHelp jhelp = new JSONHelp(json);
		comment.commentid = jhelp.getStringDefault("comment_id");
		comment.postDateTime = jhelp.getStringDefault("created_at");
		comment.pinid = jhelp.getStringDefault("pin_id");
		// The server field raw_text fills rowText. textMeta is never set by this parser.
		comment.rowText = jhelp.getStringDefault("raw_text");
		comment.posterid = jhelp.getStringDefault("user_id");
		JSONObject user = jhelp.getJOBDefault("user");
		comment.poster = User.parse(user);
		return comment;
	}

	public static ArrayList<Comment> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Comment> comments = new ArrayList<Comment>();
		// The try surrounds the whole loop. The first element that is not an object ends parsing,
		// and comments parsed before it are still returned.
		try {
			int size = jarr.length();
			for (int i = 0; i < size; i++) {
				JSONObject itemobj = jarr.getJSONObject(i);
				Comment comment = Comment.parse(itemobj);
				comments.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}

	public static ArrayList<Comment> parseList(JSONObject json) {
		if (json == null)
			return null;
		JSONHelp jhelp = new JSONHelp(json);
		JSONArray jarr = jhelp.getArrayDefault("comments");
		return parseList(jarr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must mirror createFromParcel field for field. poster is written as a nested
	 * Parcelable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(commentid);
		dest.writeParcelable(poster, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(rowText);
		dest.writeString(textMeta);
		dest.writeString(postDateTime);
		dest.writeString(pinid);
		dest.writeString(posterid);

	}

	public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel source) {
			Comment comment = new Comment();
			comment.commentid = source.readString();
			comment.poster = source.readParcelable(getClass().getClassLoader());
			comment.rowText = source.readString();
			comment.textMeta = source.readString();
			comment.postDateTime = source.readString();
			comment.pinid = source.readString();
			comment.posterid = source.readString();
			return comment;
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

}
