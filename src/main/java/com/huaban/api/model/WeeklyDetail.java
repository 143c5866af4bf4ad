/*
 * Builds a WeeklyDetail from a weekly-issue response. The one-argument parse pulls the image host
 * and the nested weekly object out of the envelope and delegates to the two-argument parse. That
 * method fills the issue fields, prefixes image paths with the host, and parses topic boards, hot
 * boards and hot pins, passing the same host down to every board.
 */
package com.huaban.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyDetail extends Weekly {
	private static final long serialVersionUID = 1L;
	protected static final String TOPIC_BOARDS = "topic_boards";
	protected static final String HOT_BOARDS = "hot_boards";
	protected static final String HOT_PINS = "hot_pins";

	public ArrayList<WeeklyBoard> mTopicBoards;
	public ArrayList<WeeklyBoard> mHotBoards;
	public ArrayList<Pin> mHotPins;

	public static WeeklyDetail parseWeeklyDetail(JSONObject job) {
		if (job == null)
			return null;
		JSONHelp jhelp = new JSONHelp(job);
		String strImgHost = jhelp.getStringDefault("imgHost");
		JSONObject weeklyDetailJSON = jhelp.getJOBDefault("weekly");
		return WeeklyDetail.parseWeeklyDetail(weeklyDetailJSON , strImgHost);
	}

	public static WeeklyDetail parseWeeklyDetail(JSONObject weeklyDetailJSON , String strImgHost) {	  
		if (weeklyDetailJSON == null)
			return null;
		WeeklyDetail weeklyDetail = new WeeklyDetail();
		JSONHelp jHelp = new JSONHelp(weeklyDetailJSON);
		weeklyDetail.mWeeklyId = jHelp.getStringDefault("weekly_id");
		weeklyDetail.mIsFinal = jHelp.getStringDefault("is_final");
		weeklyDetail.mReleaseDate = jHelp.getLongDefault("release_date");
		weeklyDetail.mReleaseNo = jHelp.getStringDefault("release_no");
		weeklyDetail.mTitle = jHelp.getStringDefault("title");
		weeklyDetail.mDescription = jHelp.getStringDefault("description");
		// The cover and both ad images become absolute URLs by prefixing the scheme and host.
		// ad_link is stored exactly as given.
		String head = "http://" + strImgHost;
		weeklyDetail.mCover = head + jHelp.getStringDefault("cover");
		weeklyDetail.mAdContent = head + jHelp.getStringDefault("ad_content");
		weeklyDetail.mAdContentSmall = head	+ jHelp.getStringDefault("ad_content_small");
		weeklyDetail.mAdLink = jHelp.getStringDefault("ad_link");

		// Every board, whether topic or hot, gets both the topic and the hot image entries built
		// by WeeklyBoard.parse.
		JSONArray topic_boards_json = jHelp.getArrayDefault(TOPIC_BOARDS);
		weeklyDetail.mTopicBoards = WeeklyBoard.parseBoards(
				topic_boards_json, strImgHost);

		JSONArray hot_boards_json = jHelp.getArrayDefault(HOT_BOARDS);
		weeklyDetail.mHotBoards = WeeklyBoard.parseBoards(
				hot_boards_json, strImgHost);

		JSONArray hot_pins_json = jHelp.getArrayDefault(HOT_PINS);
		weeklyDetail.mHotPins = Pin
				.parseList(hot_pins_json);
		return weeklyDetail;
	}
}
