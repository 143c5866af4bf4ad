package com.huaban.android.common.Models;

import org.json.JSONObject;

/**
 * Adds no members, so JSONObject's behaviour applies unchanged.
 */
public class HBObject extends JSONObject {
}
