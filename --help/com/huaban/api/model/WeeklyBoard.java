package com.huaban.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyBoard extends Board {

	private static final long serialVersionUID = 1L;
	public String mUserId;
	public String mTitle;
	public int mWeeklyId;
	public String[] mSelectedPins;
	
	
	public int mDisplyOrder;
	public int mShowInWeb;
	public int mShowInEmail;
	public ArrayList<WeeklyTopicBoardImg> mTopicImg;
	public ArrayList<WeeklyHotBoardImg> mHotImg;
	
	/**
	 * Returns null, not an empty list, when the array is null. An element that is not a JSON
	 * object is skipped with a printed trace, so the result can be shorter than the input.
	 */
	public static ArrayList<WeeklyBoard> parseBoards(JSONArray ja, String strImgHost) {
		if (ja == null)
			return null;
		ArrayList<WeeklyBoard> weeklyBoards = new ArrayList<WeeklyBoard>();
		int size = ja.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject job = ja.getJSONObject(i);
				WeeklyBoard wb = WeeklyBoard.parse(job, strImgHost);
				weeklyBoards.add(wb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return weeklyBoards;
	}
	
	public static WeeklyBoard parse(JSONObject job, String strImgHost) {
		if (job == null)
			return null;
		WeeklyBoard wboard = new WeeklyBoard();
		JSONHelp jhelp = new JSONHelp(job);
		wboard.boardDesc = jhelp.getStringDefault("description");
		wboard.boardid = jhelp.getStringDefault("board_id");
		Object obj_following = jhelp.getObjectDefault("following", false);
		// Only JSON true or an Integer 1 mark the board as followed. A string "1" or any other
		// value leaves it false.
		if (obj_following.equals(true) || obj_following.equals(1)) {
			wboard.following = true;
		}else {
			wboard.following = false;
		}
		wboard.categoryid = jhelp.getStringDefault("category_id");
		wboard.createDatetime = jhelp.getStringDefault("created_at");
		wboard.followerCount = jhelp.getIntDefault("follow_count");
		wboard.isPrivate = jhelp.getIntDefault("is_private");
		wboard.pinCount = jhelp.getIntDefault("pin_count");
		wboard.seq = jhelp.getIntDefault("seq");
		wboard.boardName = jhelp.getStringDefault("title");
		wboard.updatedDateTime = jhelp.getStringDefault("updated_at");
		
		JSONArray jarr_pins = jhelp.getArrayDefault("pins");
		wboard.pins = Pin.parseList(jarr_pins);
		
		JSONObject job_user = jhelp.getJOBDefault("user");
		wboard.owner = User.parse(job_user);
		
		wboard.mUserId = jhelp.getStringDefault("user_id");
		// mTitle and boardName are both read from "title".
		wboard.mTitle = jhelp.getStringDefault("title");
		wboard.mWeeklyId = jhelp.getIntDefault("weekly_id");

		// boardid and mWeeklyId must already be set here, because every image URL embeds them.
		// Without a non-null "selected_pins", mSelectedPins and mTopicImg stay null.
		if (!job.isNull("selected_pins")){
			String strPins = jhelp.getStringDefault("selected_pins");
			wboard.mSelectedPins = getPinsArr(strPins);
			wboard.mTopicImg = getTopicImg(strImgHost, wboard.mWeeklyId, wboard.boardid, wboard.mSelectedPins);
		}
		// Hot images are always built, even when there are no selected pins.
		wboard.mHotImg = getHotImg(strImgHost, wboard.mWeeklyId, wboard.boardid);
		wboard.mDisplyOrder = jhelp.getIntDefault("display_order");
		wboard.mShowInWeb = jhelp.getIntDefault("show_in_web");
		wboard.mShowInEmail = jhelp.getIntDefault("show_in_email");
		
		return wboard;
	}

	/**
	 * Builds one topic image per selected pin id, in the order the ids were listed.
	 */
	private static ArrayList<WeeklyTopicBoardImg> getTopicImg(String strNewImgHost,
			int newWeeklyId, String newStrbid, String[] newStrPinsArr) {
		ArrayList<WeeklyTopicBoardImg> mNewImgList = new ArrayList<WeeklyTopicBoardImg>();
		for (String strPinid : newStrPinsArr) {
			WeeklyTopicBoardImg mNewTBImg = new WeeklyTopicBoardImg();
			mNewTBImg.setUp(strNewImgHost, newWeeklyId, newStrbid, strPinid);
			mNewImgList.add(mNewTBImg);
		}
		return mNewImgList;
	}
	
	// builds the eight hot-board image entries, numbered 1 to 8
	private static ArrayList<WeeklyHotBoardImg> getHotImg(String strNewImgHost,
			int newWeeklyId, String newStrbid) {
		ArrayList<WeeklyHotBoardImg> mNewHotList = new ArrayList<WeeklyHotBoardImg>();
		for (int i = 1; i < 9; i++) {
			WeeklyHotBoardImg mNewHotImg = new WeeklyHotBoardImg();
			mNewHotImg.setUp(strNewImgHost, newWeeklyId, newStrbid, String.valueOf(i));
			mNewHotList.add(mNewHotImg);
		}
		return mNewHotList;
	}
	
	/**
	 * Splits on commas without trimming. "12,34" gives ["12","34"], "12, 34" keeps " 34" with its
	 * space, and an empty string gives one empty element.
	 */
	private static String[] getPinsArr(String string) {
		String[] strArr = string.split(",");
		return strArr;
	}
	

}
