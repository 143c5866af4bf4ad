package com.huaban.api.model;

import android.text.TextUtils;

import com.huaban.android.kit.HBLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 验证Token
 * 
 */
public class AuthToken extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 验证
	 */
	public String access_token;
	/**
	 * token的类型
	 */
	public String token_type;
	/**
	 * token的过期时间
	 */
	public String expires_in;
	/**
	 * 刷新的token
	 */
	public String refresh_token;


	/**
	 * 解析Json串
	 * 
	 * @param tokenJson
	 * @return
	 */
	public static AuthToken parse(JSONObject tokenJson) {
		if (tokenJson == null) {
			return null;
		}

		AuthToken token = null;
		JSONHelp jhelp = new JSONHelp(tokenJson);
		token = new AuthToken();
		token.access_token = jhelp.getStringDefault("access_token");
		token.token_type = jhelp.getStringDefault("token_type");
		token.refresh_token = jhelp.getStringDefault("refresh_token");
		long exin = jhelp.getLongDefault("expires_in");
		HBLog.i("parse  " + exin);
		if (exin != 0) {
			exin = exin * 1000 + System.currentTimeMillis();
			token.expires_in = String.valueOf(exin);
			HBLog.i("parse token exin  " + token.expires_in);
		} else {
			token = null;
		}
		return token;
	}

	/**
	 * 解析String
	 * 
	 * @param result
	 * @return
	 */
	public static AuthToken parse(String result) {
		JSONObject job = null;
		try {
			job = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AuthToken.parse(job);
	}

	public boolean checkExpire() {
		boolean expire = false;
		if (this.expires_in != null && !this.expires_in.equals("")) {
			long ex = 0;
			try {
				ex = Long.valueOf(this.expires_in);
			} catch (NumberFormatException e) {

			} 
			HBLog.i("ex :" + ex);
			HBLog.i("current " + System.currentTimeMillis());
			expire = ex < System.currentTimeMillis();
		}

		HBLog.i("是否过期:" + expire);
		return expire;

	}

	/**
	 * 解析Url
	 * 
	 * @param uriString
	 * @return
	 */
	public static AuthToken parseUrl(String uriString) {
		int position = uriString.indexOf("#");
		if (position == -1)
			return null;
		AuthToken token = new AuthToken();
		String rawToken = uriString.substring(position + 1, uriString.length());

		String[] strs = TextUtils.split(rawToken, "&");
		for (String str : strs) {
			if (str.startsWith("access_token")) {
				token.access_token = str.substring("access_token".length() + 1, str.length());
			} else if (str.startsWith("token_type")) {
				token.token_type = str.substring("token_type".length() + 1, str.length());
			} else if (str.startsWith("expires_in")) {
				String strExpires_in = str.substring("expires_in".length() + 1, str.length());
				long ex = Long.valueOf(strExpires_in);
				HBLog.i("parse ulr " + ex);
				ex = ex * 1000 + System.currentTimeMillis();
				HBLog.i("parse ulr ex+" + ex);
				token.expires_in = String.valueOf(ex);
			} else if (str.startsWith("refresh_token")) {
				token.refresh_token = str.substring("refresh_token".length() + 1, str.length());
			}
		}
		return token;
	}

	@Override
	public String toString() {
		return "AuthToken{" +
				"access_token='" + access_token + '\'' +
				", token_type='" + token_type + '\'' +
				", expires_in='" + expires_in + '\'' +
				", refresh_token='" + refresh_token + '\'' +
				'}';
	}
}
