package com.huaban.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters return the default when the key is absent or JSON null. The one-argument overloads
 * default to null, or to 0 for numbers.
 */
public class JSONHelp {
	
	JSONObject mJO = null;
	
	/**
	 * Rejecting null here lets every getter use mJO without a check.
	 */
	public JSONHelp(JSONObject jo){
		mJO = jo;
		if(mJO == null){
			throw new IllegalArgumentException("the argument jo must not be null ");
		}
	}
	
	public Object getObjectDefault(String key){
		return getObjectDefault(key, null);
	}
	
	public Object getObjectDefault(String key, Object defaultValue){
		Object objValue = defaultValue;

		// isNull is true both for an absent key and for an explicit JSON null.
		if (!mJO.isNull(key)) {
			try {
				objValue = mJO.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return objValue;
	}

	public JSONObject getJOBDefault(String key){
		return getJOBDefault(key, null);
	}
	
	public JSONObject getJOBDefault(String key, JSONObject job){

		JSONObject jobValue = job;
		
		if (!mJO.isNull(key)) {
			try {
				jobValue = mJO.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jobValue;
	}
	
	public JSONArray getArrayDefault(String key){
		return getArrayDefault(key, null);
	}
	
	public JSONArray getArrayDefault(String key, JSONArray arr){

		JSONArray jarrValue = arr;
		if (!mJO.isNull(key)) {
			try {
				jarrValue = mJO.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jarrValue;
	}
	
	public String getStringDefault(String key){
		return getStringDefault(key, null);
	}
	
	public String getStringDefault(String key, String strDefault){

		String value = strDefault;
		if (!mJO.isNull(key)) {
			try {
				value = mJO.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public long getLongDefault(String key){
		return  getLongDefault(key, 0);
	}
	
	public long getLongDefault(String key, long defaultValue){

		long value = defaultValue;
		if (!mJO.isNull(key)) {
			try {
				value = mJO.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public int getIntDefault(String key){
		return getIntDefault(key, 0);
	}
	
	public int getIntDefault(String key, int defaultValue){
		int value = defaultValue;
		if (!mJO.isNull(key)) {
			try {
				value = mJO.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
