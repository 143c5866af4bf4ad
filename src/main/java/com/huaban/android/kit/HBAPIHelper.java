package com.huaban.android.kit;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.huaban.android.homewidget.HBDataProvider;
import com.huaban.android.homewidget.HBWidgetProvider;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.BoardAPI;
import com.huaban.api.CategoryAPI;
import com.huaban.api.CommentAPI;
import com.huaban.api.MessageAPI;
import com.huaban.api.OAuthAPI;
import com.huaban.api.OtherAPI;
import com.huaban.api.PinAPI;
import com.huaban.api.SearchAPI;
import com.huaban.api.UserAPI;
import com.huaban.api.WeeklyAPI;
import com.huaban.api.model.AuthToken;
import com.huaban.api.model.User;

/**
 * The API classes of the oldest app, and the signed-in user's token (kept in the "hb_auth"
 * preferences and sent with each request).
 */
public class HBAPIHelper {
	private static final String PREFS = "hb_auth";
	private final Context mContext;
	private final API mAPI;
	private User mUser;

	public HBAPIHelper(Context ctx) {
		mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		mAPI = new API(mContext);
		APIBase.setAccessToken(prefs().getString("access_token", null));
	}

	public API getAPI() {
		return mAPI;
	}

	/** The signed-in user, once a sign-in has read it; null when nobody is signed in. */
	public User getUser() {
		return mUser;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void saveToken(AuthToken token) {
		prefs().edit().putString("access_token", token.access_token)
				.putString("refresh_token", token.refresh_token).commit();
		APIBase.setAccessToken(token.access_token);
		setWidgetLogin("login");
	}

	/** Tells the home widget whether someone is signed in ("login" or "logout"), and redraws it. */
	private void setWidgetLogin(String state) {
		ContentValues values = new ContentValues();
		values.put("login_switch", state);
		mContext.getContentResolver().insert(HBDataProvider.UPDATE_LOGIN_SWITCH, values);
		HBWidgetProvider.updateAllRemoteViews(mContext);
	}

	/** Signs in with the token that an SNS sign-in gave. */
	public void loginBySns(AuthToken token, OnRequestListener listener) {
		if (token == null || token.access_token == null) {
			listener.onFailed(APIException.network("no token"));
			return;
		}
		saveToken(token);
		listener.onCompleted(token);
	}

	public boolean isLogin() {
		return prefs().getString("access_token", null) != null;
	}

	/** Signs in with a user's name and password (blocking), then reads who that is. */
	public void login(String username, String password) throws APIException {
		AuthToken token = mAPI.getOAuthAPI().getToken(username, password);
		if (token == null) {
			throw APIException.network("no token");
		}
		saveToken(token);
		saveUser(mAPI.getUserAPI().getSelf());
	}

	/** Forgets the token and the user. */
	public void logout() {
		prefs().edit().clear().commit();
		APIBase.setAccessToken(null);
		mUser = null;
		setWidgetLogin("logout");
	}

	public void setUser(User user) {
		mUser = user;
	}

	/** Keeps the user for this run (the token already keeps the sign-in across runs). */
	public void saveUser(User user) {
		setUser(user);
	}

	/** Asks the server for a new access token with the stored refresh token. */
	public void refreshToken() {
		String refresh = prefs().getString("refresh_token", null);
		if (refresh == null) {
			return;
		}
		mAPI.getOAuthAPI().asyncRefreshToken(refresh, new OnRequestListener() {
			@Override
			public void onCompleted(Object... ob) {
				if (ob.length > 0 && ob[0] instanceof AuthToken) {
					saveToken((AuthToken) ob[0]);
				}
			}

			@Override
			public void onFailed(APIException e) {
				HBLog.i("Token :   refresh failed " + e.getMsg());
			}
		});
	}

	public static class API {
		private final Context mContext;

		API(Context ctx) {
			mContext = ctx;
		}

		public UserAPI getUserAPI() {
			return new UserAPI(mContext);
		}

		public PinAPI getPinAPI() {
			return new PinAPI(mContext);
		}

		public BoardAPI getBoardAPI() {
			return new BoardAPI(mContext);
		}

		public CategoryAPI getCategoryAPI() {
			return new CategoryAPI(mContext);
		}

		public SearchAPI getSearchAPI() {
			return new SearchAPI(mContext);
		}

		public MessageAPI getMessageAPI() {
			return new MessageAPI(mContext);
		}

		public CommentAPI getCommentAPI() {
			return new CommentAPI(mContext);
		}

		public OAuthAPI getOAuthAPI() {
			return new OAuthAPI(mContext);
		}

		public OtherAPI getOtherAPI() {
			return new OtherAPI(mContext);
		}

		public WeeklyAPI getWeeklyAPI() {
			return new WeeklyAPI(mContext);
		}
	}
}
