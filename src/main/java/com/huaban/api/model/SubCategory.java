/*
 * Turns category data into SubCategory entries, each a name plus a list of tag strings. An object
 * input yields one entry per key, with that key's array as its tags. An array input yields a
 * single unnamed entry holding every element.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mSubCategory;
	public ArrayList<String> mSubCategoryTags;

	public static SubCategory parse(JSONObject job) {
		SubCategory subCategory;
		if (job == null) {
			subCategory = null;
		} else {
			JSONHelp jhelp = new JSONHelp(job);
			subCategory = new SubCategory();
		}
		return subCategory;
	}

	public static ArrayList<SubCategory> parseList(JSONObject job) {
		ArrayList<SubCategory> subs;
		if (job == null) {
			subs = null;
		} else {
			subs = new ArrayList<SubCategory>();
			// Example: {"a":["x","y"],"b":[]} gives entry "a" with tags x and y, and entry "b"
			// with no tags; an object with no keys gives an empty list.
			JSONArray jarrNames = job.names();
			try {
				int size = jarrNames == null ? 0 : jarrNames.length();
				for (int i = 0; i < size; i++) {
					SubCategory sub = new SubCategory();
					String subCategoryName = jarrNames.getString(i);
					sub.mSubCategory = subCategoryName;
					// A value that is not an array throws here and ends the loop, but entries
					// added before it are kept.
					JSONArray subtags = job.getJSONArray(subCategoryName);
					sub.mSubCategoryTags = new ArrayList<String>();
					for (int j = 0; j < subtags.length(); j++) {
						sub.mSubCategoryTags.add(subtags.getString(j));
					}
					subs.add(sub);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return subs;
	}

	public static ArrayList<SubCategory> parseList(JSONArray jarr) {
		ArrayList<SubCategory> subs;
		if (jarr == null) {
			subs = null;
		} else {
			subs = new ArrayList<SubCategory>();
			SubCategory subcate = new SubCategory();
			subcate.mSubCategory = "";
			subcate.mSubCategoryTags = new ArrayList<String>();
			int size = jarr.length();
			try {
				for (int i = 0; i < size; i++) {
					subcate.mSubCategoryTags.add(jarr.getString(i));
				}
				// Because the entry is added only after the loop, a failing element leaves the
				// returned list empty rather than holding a partial entry.
				subs.add(subcate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return subs;

	}

	public class SubCategoryTag {
		String mSubCategoryTag;
	}
}
