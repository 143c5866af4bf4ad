package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFriends extends BaseModel implements Serializable {

	public Binding mMyBinding;
	public String mType;
	public String mScope;

	public ArrayList<User> mBindedFriends;
	public ArrayList<Binding> mUnBindedFriends;
	public String mLoadFlag;

	public static FindFriends parse(JSONObject json) {

		if (json == null) {
			return null;
		}
		try {
			// Everything is read from "ctx"; if it is missing, the whole result is null. Only
			// users and friends_without_binding are filled.
			JSONObject jobCtx = json.getJSONObject("ctx");
			JSONHelp jhelp = new JSONHelp(jobCtx);
			FindFriends friends = new FindFriends();

			JSONArray jarrbinded = jhelp.getArrayDefault("users");
			friends.mBindedFriends = User.parseList(jarrbinded);

			JSONArray jarrunbinded = jhelp
					.getArrayDefault("friends_without_binding");
			friends.mUnBindedFriends = Binding.parseList(jarrunbinded);

			return friends;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
}
