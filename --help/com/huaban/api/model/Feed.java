package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mUserId;
	public String mFeedId;
	public long mCreateAt;
	public Content mContent;

	public Pin mPin;
	public User mFollowUser;
	public User mActionUser;
	public Board mBoard;

	/**
	 * Inflate a {@link Feed} from json.
	 * 
	 * @param json
	 *            The json to parse.
	 * @return the parsed {@link Feed}.
	 */
	public static Feed parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		Feed feed = new Feed();
		JSONHelp jhelp = new JSONHelp(json);

		feed.mFeedId = jhelp.getStringDefault("feed_id");
		feed.mUserId = jhelp.getStringDefault("user_id");

		JSONObject contentJson = jhelp.getJOBDefault("content");
		feed.mContent = Content.parse(contentJson);
		
		// Unlike the string timestamps on Board and Comment, created_at is read here as a long.
		feed.mCreateAt = jhelp.getLongDefault("created_at");

		// Each nested object is optional. The nested parsers return null for a null object, and
		// the matching field then stays null.
		JSONObject job_pin = jhelp.getJOBDefault("pin");
		feed.mPin = Pin.parse(job_pin);

		JSONObject job_user_follow = jhelp
				.getJOBDefault("follow_user");
		feed.mFollowUser = User.parse(job_user_follow);

		JSONObject job_board = jhelp.getJOBDefault("board");
		feed.mBoard = Board.parse(job_board);

		JSONObject job_user = jhelp.getJOBDefault("user");
		feed.mActionUser = User.parse(job_user);

		return feed;
	}

	/**
	 * Inflate a Feeds array from json.
	 * 
	 * @param jarr
	 *            The json to parse.
	 * @return the parsed {@link Feed} array.
	 */
	public static ArrayList<Feed> parseList(JSONArray jarr) {
		if (jarr == null) {
			return null;
		}
		ArrayList<Feed> feeds = new ArrayList<Feed>();
		Feed feed;
		JSONObject feedJson;
		int size = jarr.length();
		// Elements that are not objects are logged and skipped, so the list can be shorter than
		// the array.
		for (int i = 0; i < size; i++) {
			try {
				feedJson = jarr.getJSONObject(i);
				feed = Feed.parse(feedJson);
				feeds.add(feed);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return feeds;
	}
}
