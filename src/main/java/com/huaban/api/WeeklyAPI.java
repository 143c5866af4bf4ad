/*
 * Fetches the weekly issue list and one issue's detail through APIBase's http_get, turning the
 * JSON into Weekly and WeeklyDetail models.
 */
package com.huaban.api;

import android.content.Context;

import com.huaban.api.model.Weekly;
import com.huaban.api.model.WeeklyDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 周刊API
 * 
 */
public class WeeklyAPI extends APIBase {

	public WeeklyAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 返回周刊的列表
	 * 
	 * @return
	 * @throws APIException
	 */
	public ArrayList<Weekly> getWeeklies(String strMax) throws APIException {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null or empty strMax sends no max parameter, so the request goes out with an empty
		// map.
		if (strMax != null && !strMax.equals("")) {
			map.put("max", strMax);
		}
		String comm = "http://api.pins.example/weekly/" ;
		JSONObject job = this.http_get(comm, map);
		ArrayList<Weekly> mWeeklies = Weekly.parseWeeklies(job);
		return mWeeklies;
	}

	/**
	 * 通过Weekly发行号获取详细信息
	 * 
	 * @param strReleaseNO
	 * @return
	 * @throws APIException
	 */
	public WeeklyDetail getWeeklyDetail(String strReleaseNO) throws APIException {
		WeeklyDetail mWeeklyDetail = null;
		// A null or empty release number returns null without any request. Otherwise the number
		// goes through Weekly.parseReleasNO before it is appended to the path.
		if (strReleaseNO == null || strReleaseNO.equals("")) {

		} else {
			String strCommURL = "http://api.pins.example/weekly/" + Weekly.parseReleasNO(strReleaseNO);
			JSONObject job = this.http_get(strCommURL);
			mWeeklyDetail = WeeklyDetail.parseWeeklyDetail(job);
		}
		return mWeeklyDetail;

	}
}
