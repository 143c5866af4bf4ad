package com.huaban.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ChannelType extends BaseModel implements Serializable {
	private static final long serialVersionUID = -1454674194683906316L;
	public String id;
	public String name;
	public String urlname;
	public Category[] categories;

	/**
	 * Only id, name and urlname are read here; categories stays null.
	 */
	public static ChannelType parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		ChannelType cht = new ChannelType();
		JSONHelp jhelp = new JSONHelp(json);
		cht.id = jhelp.getStringDefault("id");
		cht.name = jhelp.getStringDefault("name");
		cht.urlname = jhelp.getStringDefault("urlname");

		return cht;
	}

}
