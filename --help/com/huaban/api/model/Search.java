package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static enum SearchType {
		PINS, BOARDS, USERS
	}

	public int mBoardCount;
	public int mPinCount;
	public int mPeopleCount;

	public Query mQuery;

	public ArrayList<Pin> mPins;
	public ArrayList<User> mUsers;
	public ArrayList<Board> mBoards;

	static class Query {
		String mText;
		String mType;

		/**
		 * Throws if "text" or "type" is absent. Null input gives null.
		 */
		public static Query parse(JSONObject jsonObject) throws JSONException {
			Query mQuery;
			if (jsonObject == null) {
				mQuery = null;
			} else {
				mQuery = new Query();
				mQuery.mText = jsonObject.getString("text");
				mQuery.mType = jsonObject.getString("type");
			}
			return mQuery;
		}
	}

	/**
	 * Unparsable text leaves object null, so null is returned.
	 */
	public static Search parse(String strJson) {
		JSONObject object = null;
		try {
			object = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parse(object);
	}

	public static Search parse(JSONObject jsonObject) {
		Search mSearch;
		if (jsonObject == null) {
			mSearch = null;
		} else {
			mSearch = new Search();
			// The first missing field aborts the rest. The partly filled Search is still returned,
			// not null.
			try {
				JSONObject queryJsonObject = jsonObject.getJSONObject("query");
				mSearch.mQuery = Query.parse(queryJsonObject);
				mSearch.mPinCount = jsonObject.getInt("pin_count");
				mSearch.mBoardCount = jsonObject.getInt("board_count");
				mSearch.mPeopleCount = jsonObject.getInt("people_count");
				// Only the list matching the query type is filled and the other two stay null. For
				// an unknown type all three stay null.
				String type = mSearch.mQuery.mType;
				if (type.equals("pin")) {
					JSONArray pinsJsonArray = jsonObject.getJSONArray("pins");
					mSearch.mPins = Pin.parseList(pinsJsonArray);
				} else if (type.equals("board")) {
					JSONArray boardsArray = jsonObject.getJSONArray("boards");
					mSearch.mBoards = Board.parseList(boardsArray);
				} else if (type.equals("people")) {
					JSONArray usersJsonArray = jsonObject.getJSONArray("users");
					mSearch.mUsers = User.parseList(usersJsonArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mSearch;
	}
}
