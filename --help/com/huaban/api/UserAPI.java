package com.huaban.api;

import android.content.Context;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.api.model.Board;
import com.huaban.api.model.Pin;
import com.huaban.api.model.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 用户接口
 * 
 */
public class UserAPI extends APIBase {
	public UserAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 用户注册的连接
	 */
	private static final String API_SIGNUP = "https://api.pins.example/signup/";

	/**
	 * 粉或取消
	 * 
	 * @param userid
	 * @param followed 是否跟随TRUE:粉 FALSE:取消
	 * @throws APIException
	 */
	public void follow(String userid, boolean followed) throws APIException {
		String postString = "";
		if (followed)
			postString = "http://api.pins.example/users/" + userid + "/follow/";
		else {
			postString = "http://api.pins.example/users/" + userid + "/unfollow/";
		}
		http_post(postString, null);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userid
	 * @return
	 * @throws APIException
	 */
	public User get(String userid) throws APIException {
		String comm = "http://api.pins.example/users/" + userid;
		JSONObject job = http_get(comm);
		User user = User.parse(job);
		return user;
	}
	/**
	 * 获取自己的信息
	 * @return
	 * @throws APIException
	 */
	public User getSelf() throws APIException{
		String comm = "http://api.pins.example/users/me";
		JSONObject job = http_get(comm);
		User user = User.parse(job);
		return user;
	}
	
	public void asyncGetSelf(OnRequestListener listener){
		String getString = "http://api.pins.example/users/me";
		this.asyncRequest(getString, null , HTTP_METHOD.GET, listener);
	}

	/**
	 * 获取用户的关注
	 * 
	 * @param userid
	 * @param key
	 * @param strValue
	 * @param limit
	 * @return
	 * @throws APIException
	 */
	public ArrayList<User> getFollowings(String userid, Key key, String strValue, int limit) throws APIException {
		String comm = "http://api.pins.example/users/" + userid + "/following/";
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get(comm, map);
		ArrayList<User> list = User.parseList(job);
		return list;
	}

	/**
	 * 获取用户的粉
	 * 
	 * @param userid
	 * @param key
	 * @param strValue
	 * @param limit
	 * @return
	 * @throws APIException
	 */
	public ArrayList<User> getFans(String userid, Key key, String strValue, int limit) throws APIException {
		String comm = "http://api.pins.example/users/" + userid + "/followers/";
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get(comm, map);
		ArrayList<User> list = User.parseList(job);
		return list;
	}

	/**
	 * 获取用户的画板
	 * 
	 * @param userid
	 * @param key
	 * @param strValue
	 * @param limit
	 * @return
	 * @throws APIException
	 */
	public ArrayList<Board> getBoards(String userid, Key key, String strValue, int limit) throws APIException {
		String comm = "http://api.pins.example/users/" + userid + "/boards/";
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get(comm, map);
		ArrayList<Board> boards = Board.parseList(job);
		return boards;
	}

	/**
	 * 获取用户的图片
	 * 
	 * @param userid
	 * @return
	 * @throws APIException
	 */
	public ArrayList<Pin> getPins(String userid, Key key, String strValue, int limit) throws APIException {
		String getString = "http://api.pins.example/users/" + userid + "/pins/";
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get(getString, map);
		ArrayList<Pin> pins = Pin.parseList(job);
		return pins;
	}

	public ArrayList<Pin> getLikes(String userid, Key key, String strValue, int limit) throws APIException {
		String getString = "http://api.pins.example/users/" + userid + "/likes/";
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get(getString, map);
		ArrayList<Pin> pins = Pin.parseList(job);
		return pins;
	}

	public ArrayList<Pin> getFollowingPins(Key key, String strValue, int limit) throws APIException {
		HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
		JSONObject job = http_get("http://api.pins.example/following/", map);
		ArrayList<Pin> pins = Pin.parseList(job);
		return pins;
	}

	public ArrayList<User> getPopularUsers() throws APIException {
		String getString = "http://api.pins.example/suggestion/users/?limit=20";
		JSONObject job = http_get(getString);
		ArrayList<User> users = User.parseList(job);
		return users;
	}

	/**
	 * 用户注册
	 * 
	 * @param nickname
	 *            昵称
	 * @param email
	 *            邮箱
	 * @param password
	 *            密码
	 * @param listener
	 *            监听器
	 */
	public void signup(String nickname, String email, String password, OnRequestListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", nickname);
		params.put("email", email);
		params.put("password", password);

		new SignUpTask(listener).execute(API_SIGNUP, params);
	}

	class SignUpTask extends SimpleAsyncTask<Object, Void, JSONObject> {

		APIException mEx;
		OnRequestListener mListener;

		public SignUpTask(OnRequestListener listener) {
			mListener = listener;
		}

		@Override
		protected JSONObject doInBackground(Object... params) {
			String url = (String) params[0];
			@SuppressWarnings("unchecked")
			HashMap<String, String> hbparams = (HashMap<String, String>) params[1];
			JSONObject object = null;
			try {
				object = http_post(url, hbparams);
			} catch (APIException e) {
				e.printStackTrace();
				mEx = e;
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (mListener != null) {
				if (mEx != null) {
					mEx.printStackTrace();
					mListener.onFailed(mEx);
				} else if (result != null) {
					mListener.onCompleted(result);
				}
			}
		}

	}

}
