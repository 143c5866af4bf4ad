/*
 * Parses one banner advertisement from JSON and exposes it to BannerAdapter through the IBanner
 * getters. Those getters return the parsed fields, and getAction always reports the Ad action
 * type.
 */
package com.huaban.api.model.config;

import com.huaban.android.adapter.BannerAdapter;
import com.huaban.api.model.JSONHelp;

import java.io.Serializable;

import org.json.JSONObject;

public class AdItem implements BannerAdapter.IBanner, Serializable {
	String mAction;
	String mImgUrl;
	String mTitle;
	String mContent;

	public static AdItem parse(JSONObject job) {
		if (job == null)
			return null;
		JSONHelp jhelp = new JSONHelp(job);
		AdItem item = new AdItem();
		// A missing action falls back to the fixed app page instead of staying unset.
		item.mAction = jhelp.getStringDefault("action",
				"http://www.pinboard-app.example/apps");
		item.mImgUrl = jhelp.getStringDefault("img_url");
		item.mTitle = jhelp.getStringDefault("title");
		item.mContent = jhelp.getStringDefault("content");
		// an ad without an image is dropped
		if (item.mImgUrl == null)
			return null;
		// Title and content are read again with a single-space default, replacing the values read
		// above. A kept item therefore gets that default rather than whatever the read without a
		// default returned.
		item.mTitle = jhelp.getStringDefault("title", " ");
		item.mContent = jhelp.getStringDefault("content", " ");

		return item;
	}

	@Override
	public BannerAdapter.IBanner.BannerActionType getAction() {
		return BannerAdapter.IBanner.BannerActionType.Ad;
	}

	@Override
	public String getActionUrl() {
		return mAction;
	}

	@Override
	public String getImageUrl() {
		return mImgUrl;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getContent() {
		return mContent;
	}
}
