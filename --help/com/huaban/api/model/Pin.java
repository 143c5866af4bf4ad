package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pin model (an image saved to a board) built from API JSON.
 */
public class Pin extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pinid;
	public int seq;
	public String rawText;
	public ImageFile imageFile;

	public static Pin parse(JSONObject json) {
		if (json == null)
			return null;
		Pin pin = new Pin();
		JSONHelp jhelp = new JSONHelp(json);
		pin.pinid = jhelp.getStringDefault("pin_id");
		pin.seq = jhelp.getIntDefault("seq");
		pin.rawText = jhelp.getStringDefault("raw_text");
		pin.imageFile = ImageFile.parse(jhelp.getJOBDefault("file"));
		return pin;
	}

	public static ArrayList<Pin> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Pin> pins = new ArrayList<Pin>();
		for (int i = 0; i < jarr.length(); i++) {
			try {
				pins.add(parse(jarr.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pins;
	}

	/**
	 * Reads the "pins" array and returns null if it is absent.
	 */
	public static ArrayList<Pin> parseList(JSONObject json) {
		if (json == null)
			return null;
		return parseList(new JSONHelp(json).getArrayDefault("pins"));
	}
}
