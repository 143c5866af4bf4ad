package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 8437218955719798201L;
	public String channelId;
	public String creatorId;
	public String channelTypeKey;
	public ChannelType channelType;
	public String createdAt;
	public User creater;
	public int seq;
	public String coverFileId;
	public ImageFile cover;
	public String channelCategory;
	public String channelName;
	public String channelUrl;

	public String extra;

	/**
	 * Reads the "channels" array of a response. Null input gives null.
	 */
	public static ArrayList<Channel> parseList(JSONObject json) {
		if (json == null)
			return null;
		JSONHelp jhelp = new JSONHelp(json);
		JSONArray jarr = jhelp.getArrayDefault("channels");
		return parseList(jarr);
	}

	/**
	 * Elements that are not JSON objects are logged and skipped, so the result can be shorter than
	 * the array.
	 */
	public static ArrayList<Channel> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Channel> channels = new ArrayList<Channel>();
		int count = jarr.length();
		for (int i = 0; i < count; i++) {
			Channel ch = null;
			try {
				JSONObject job = jarr.getJSONObject(i);
				ch = parse(job);
				channels.add(ch);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return channels;
	}

	public static Channel parseWithKey(JSONObject json) {
		if (json == null)
			return null;
		// If there is no "channel" object, the whole input is parsed as the channel itself.
		JSONObject job = json;
		try {
			job = json.getJSONObject("channel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parse(job);
	}

	public static Channel parse(JSONObject json) {
		if (json == null)
			return null;
		Channel ch = new Channel();
		JSONHelp jhelp = new JSONHelp(json);
		ch.channelId = jhelp.getStringDefault("channel_id");
		ch.creatorId = jhelp.getStringDefault("creator_id");
		ch.createdAt = jhelp.getStringDefault("created_at");
		JSONObject job_creator = jhelp.getJOBDefault("creator");
		ch.creater = User.parse(job_creator);
		ch.seq = jhelp.getIntDefault("seq");

		ch.coverFileId = jhelp.getStringDefault("cover_id");
		JSONObject job_cover = jhelp.getJOBDefault("cover");
		ch.cover = ImageFile.parse(job_cover);
		ch.channelCategory = jhelp.getStringDefault("channel_category");
		ch.channelName = jhelp.getStringDefault("name");
		ch.channelUrl = jhelp.getStringDefault("urlname");

		ch.channelTypeKey = jhelp.getStringDefault("channel_type");
		// Picks the type object that contains the channel_type value as a key. With several
		// matches the last one wins, and a non-object element ends the scan.
		JSONArray jarr_types = jhelp.getArrayDefault("channel_types");
		if (jarr_types != null) {
			int len = jarr_types.length();
			for (int i = 0; i < len; i++) {
				JSONObject job_type;
				try {
					job_type = jarr_types.getJSONObject(i);
					if (job_type.opt(ch.channelTypeKey) != null) {
						ch.channelType = ChannelType.parse(job_type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		return ch;
	}

}
