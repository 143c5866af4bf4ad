/*
 * Parses the banner block into the ad_start and ad_end ad lists and the weekly_count number.
 * defaultBanner builds fixed values instead when there is nothing to parse.
 */
package com.huaban.api.model.config;

import com.huaban.api.model.JSONHelp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable {

	public List<AdItem> mAdStart;
	public List<AdItem> mAdEnd;
	public int mWeeklyCount;

	public static Banner parse(JSONObject json) {
		if (json == null)
			return null;

		JSONHelp jhelp = new JSONHelp(json);
		Banner ad = new Banner();

		// A JSONException, for example from an element that is not an object, ends parsing at that
		// point, but the banner is still returned. Fields not yet reached keep their initial
		// values, so a failure in ad_start leaves mAdEnd null and mWeeklyCount 0.
		try {

			JSONArray jarrAdStart = jhelp.getArrayDefault("ad_start");
			int length = jarrAdStart.length();
			ad.mAdStart = new ArrayList<AdItem>();
			AdItem item = null;
			// Items for which AdItem.parse returns null are skipped, so the list can be shorter
			// than the JSON array.
			for (int i = 0; i < length; i++) {
				JSONObject jobAdItem = jarrAdStart.getJSONObject(i);
				item = AdItem.parse(jobAdItem);
				if (item != null)
					ad.mAdStart.add(item);
			}

			ad.mWeeklyCount = jhelp.getIntDefault("weekly_count");

			JSONArray jarrAdEnd = jhelp.getArrayDefault("ad_end");
			length = jarrAdEnd.length();
			ad.mAdEnd = new ArrayList<AdItem>();
			for (int i = 0; i < length; i++) {
				JSONObject jobAdItem = jarrAdEnd.getJSONObject(i);
				item = AdItem.parse(jobAdItem);
				if (item != null)
					ad.mAdEnd.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ad;
	}

	public static Banner defaultBanner() {
		Banner banner = new Banner();
		banner.mAdStart = new ArrayList<AdItem>();
		banner.mAdEnd = new ArrayList<AdItem>();
		banner.mWeeklyCount = 4;
		return banner;
	}
}
