/*
 * Turns the "categories" array of an answer into Category objects, as a list or as a map keyed by
 * id. parseHashMap builds on parseList, which in turn calls parse for each element.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category of pins and boards, from the "categories" array of the API's answer.
 */
public class Category extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String categoryid;
	public String categoryName;
	/** The category's segment in the API's addresses, which is its id. */
	public String categoryUrl;

	public static Category parse(JSONObject json) {
		if (json == null)
			return null;
		Category category = new Category();
		JSONHelp jhelp = new JSONHelp(json);
		category.categoryid = jhelp.getStringDefault("id");
		// Category addresses use the id, so the url field copies it instead of reading a field of
		// its own.
		category.categoryUrl = category.categoryid;
		category.categoryName = jhelp.getStringDefault("name");
		return category;
	}

	public static ArrayList<Category> parseList(JSONObject json) {
		if (json == null)
			return null;
		JSONArray jarr = new JSONHelp(json).getArrayDefault("categories");
		if (jarr == null)
			return null;
		ArrayList<Category> list = new ArrayList<Category>();
		for (int i = 0; i < jarr.length(); i++) {
			try {
				list.add(parse(jarr.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * The categories keyed by their id.
	 */
	public static HashMap<String, Category> parseHashMap(JSONObject json) {
		ArrayList<Category> list = parseList(json);
		if (list == null)
			return null;
		HashMap<String, Category> map = new HashMap<String, Category>();
		for (Category c : list) {
			// When two categories share an id, the later one replaces the earlier one in the map.
			map.put(c.categoryid, c);
		}
		return map;
	}
}
