package com.huaban.api.model.config;

import com.huaban.api.model.JSONHelp;

import java.io.Serializable;

import org.json.JSONObject;

public class Event implements Serializable {

	private static final String EVENT = "event";
	private static final String SWITCH = "switch";
	private static final String VERSION = "version";
	private static final String IMAGE = "image";
	private static final String URL = "url";

	public boolean mEventSwitch;
	public String mEventVersion;
	public String mEventImage;
	public String mEventUrl;

	/**
	 * Throws on null input rather than returning a default event. Only a switch value of exactly 1
	 * turns the event on; 0, 2 or any other value leave it off.
	 */
	public static Event parse(JSONObject json) {
		if (json == null)
			throw new IllegalArgumentException("the event jsonobject is null");
		Event event = new Event();
		JSONHelp jhelp = new JSONHelp(json);
		int sw = jhelp.getIntDefault(SWITCH);
		if(sw == 1){
			event.mEventSwitch = true;
		}else{
			event.mEventSwitch = false;
		}
		event.mEventVersion = jhelp.getStringDefault(VERSION);
		event.mEventImage = jhelp.getStringDefault(IMAGE);
		event.mEventUrl = jhelp.getStringDefault(URL);
		return event;
	}
}
