/*
 * Content parses the "content" part of a feed item. It maps the "type" string onto FeedType and
 * keeps the ids of the pin, comment, user and board that the item refers to.
 */
package com.huaban.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Content extends BaseModel implements Serializable {
	private static final long serialVersionUID = 811124356219553670L;

	private static final String REPIN = "repin";
	private static final String LIKE = "like";
	private static final String LIKE_BOARD = "like_board";
	private static final String FOLLOW_PEOPLE = "follow_people";
	private static final String FOLLOW = "follow";
	private static final String COMMENT = "comment";

	public FeedType mFeedType;

	public String mPinid;
	public String mCommentId;
	public String mUserId;
	public String mBoardId;

	public static Content parse(JSONObject json) {
		if (json == null) {
			return null;
		}

		Content content = new Content();

		JSONHelp jhelp = new JSONHelp(json);
		String type = jhelp.getStringDefault("type");
		// Each string is compared with equals, so only exact values match. "like_board" becomes
		// LIKE_BOARD rather than LIKE, and a missing type, "Like" or any unlisted value becomes
		// UNKNOW.
		if (type == null) {
			content.mFeedType = FeedType.UNKNOW;
		} else if (type.equals(REPIN)) {
			content.mFeedType = FeedType.REPIN;
		} else if (type.equals(LIKE)) {
			content.mFeedType = FeedType.LIKE;
		} else if (type.equals(LIKE_BOARD)) {
			content.mFeedType = FeedType.LIKE_BOARD;
		} else if (type.equals(FOLLOW_PEOPLE)) {
			content.mFeedType = FeedType.FOLLOW_PEOPLE;
		} else if (type.equals(FOLLOW)) {
			content.mFeedType = FeedType.FOLLOW;
		} else if (type.equals(COMMENT)) {
			content.mFeedType = FeedType.COMMENT;
		} else {
			content.mFeedType = FeedType.UNKNOW;
		}

		content.mPinid = jhelp.getStringDefault("pin_id");
		content.mCommentId = jhelp.getStringDefault("comment_id");
		content.mUserId = jhelp.getStringDefault("user_id");
		content.mBoardId = jhelp.getStringDefault("board_id");

		return content;
	}

	/**
	 * UNKNOW is the fallback for any type string that parse does not recognize.
	 */
	public enum FeedType {
		REPIN, LIKE, LIKE_BOARD, COMMENT, FOLLOW_PEOPLE, FOLLOW, UNKNOW
	}
}
