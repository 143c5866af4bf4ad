/*
 * Parses a push message's JSON into a title, content and action URL. URLs under the app's own
 * scheme are split into an action name and an optional id for the isXxxAction checks. Malformed
 * JSON or a missing key yields createDefault instead.
 */
package com.huaban.android.br;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualNotice implements Serializable {
	
	public String mTitle,mContent,mActionUrl,mAction,mActionContent;
	
	private static final String HUABAN_URL="huaban://mobile/";
	
	/**
	 * Null or empty input throws. Any JSONException, including an absent "title", "content" or
	 * "action_url", falls through to the default notice.
	 */
	public static ManualNotice parse(String str){
		if (TextUtils.isEmpty(str)) {
			throw new IllegalArgumentException("the notice is null");
		}
		ManualNotice notice;
        try {
        	notice=new ManualNotice();
        	JSONObject job=new JSONObject(str);
        	notice.mTitle=job.getString("title");
        	notice.mContent=job.getString("content");
        	notice.mActionUrl=job.getString("action_url");
        	if (notice.mActionUrl.startsWith(HUABAN_URL)) {
        		String params[]=notice.mActionUrl.substring(HUABAN_URL.length()).split("/");
        		notice.mAction = params[0];
				notice.mActionContent = params.length > 1 ? params[1] : null;
			}
        	return notice;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        return createDefault();
	}
	
	public boolean isAHttpUrl() {
		return mActionUrl.startsWith("http");
	}
	
	public boolean isAHuabanUrl() {
		return mActionUrl.startsWith(HUABAN_URL);
	}
	
	public boolean isPinsAction() {
		return !TextUtils.isEmpty(mAction) && mAction.equals("pins");
	}

	public boolean isUsersAction() {
		return !TextUtils.isEmpty(mAction) && mAction.equals("users");
	}

	public boolean isBoardsAction() {
		return !TextUtils.isEmpty(mAction) && mAction.equals("boards");
	}

	public static ManualNotice createDefault() {
		ManualNotice def = new ManualNotice();
		def.mTitle = "Title";
		def.mContent = "";
		def.mActionUrl = "http://www.huaban.com";
		return def;
	}
}
