package com.huaban.android.kit;

import android.app.Activity;
import android.os.Bundle;

import com.huaban.android.AppContext;
import com.huaban.api.APIException;
import com.huaban.api.OAuthAPI;
import com.huaban.api.model.AuthToken;
import com.huaban.api.model.JSONHelp;
import com.huaban.api.model.Pin;
import com.huaban.api.model.SNSType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Bridges the Tencent SDK login to an app session. Every outcome goes to the one listener set with
 * setOnRequestListener, and it is read only when a callback fires.
 */
public class TencentManager {
	private Tencent mTencent;
	private Activity mActivity;
	private OnRequestListener mOnRequestListener;

	public TencentManager(Activity act) {
		mActivity = act;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", act);
	}

	/**
	 * Three steps run in order, each only after the previous one succeeds: SDK login, then
	 * exchange of the access token and openid for an AuthToken, then loginBySns with that token.
	 * Each failure ends in onFailed, while a cancel reports nothing.
	 */
	public void bind() {
		mTencent.login(mActivity,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
				new IUiListener() {

					@Override
					public void onComplete(Object response) {
						JSONObject jsonObject = (JSONObject) response;
						// Fields come from the SDK's JSON keys openid, access_token and
						// expires_in. A missing key gets whatever getStringDefault returns.
						TencentToken ttoken = TencentToken.parse(jsonObject);
						OAuthAPI.ArgsOfLoginSns arga = new OAuthAPI.ArgsOfLoginSns(
								ttoken.mAccessToken, ttoken.mOpenId,
								SNSType.Qzone);
						AppContext.getInstance(mActivity).getHBAPIHelper()
								.getAPI().getOAuthAPI()
								.asyncLoginSns(arga, new OnRequestListener() {

									@Override
									public void onCompleted(Object... obs) {
										// The first result of the SNS login is taken as the
										// AuthToken.
										AuthToken token = (AuthToken) obs[0];
										AppContext.getInstance(mActivity)
												.getHBAPIHelper()
												.loginBySns(token,
														new OnRequestListener() {
															@Override
															public void onCompleted(
																	Object... results) {
																// With no listener set, the result is dropped.
																if (mOnRequestListener != null)
																	mOnRequestListener
																			.onCompleted();
															}

															@Override
															public void onFailed(
																	APIException e) {
																if (mOnRequestListener != null)
																	mOnRequestListener
																			.onFailed(e);
															}
														});
									}

									@Override
									public void onFailed(APIException e) {
										if (mOnRequestListener != null)
											mOnRequestListener.onFailed(e);
									}
								});

					}

					@Override
					public void onError(UiError err) {
						// SDK errors are reported with code 403 and the SDK's message, so callers
						// handle them like API failures.
						if (mOnRequestListener != null)
							mOnRequestListener.onFailed(new APIException(403,
									err.errorMessage));
					}

					@Override
					public void onCancel() {
					}
				});
	}

	public Tencent getTencent() {
		return mTencent;
	}

	public void setOnRequestListener(OnRequestListener mOnRequestListener) {
		this.mOnRequestListener = mOnRequestListener;
	}

	/**
	 * Shares one pin to QQ with its own SDK instance, because the static task holds no
	 * TencentManager. The outcome of the share is ignored.
	 */
	public static class ShareTask implements Runnable {
		Activity mAct;
		Pin mPin;

		public ShareTask(Activity act, Pin pin) {
			mAct = act;
			mPin = pin;
		}

		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putString("title", mPin.rawText);
			bundle.putString("summary", "来自图集网的采集");
			bundle.putString("imageUrl", mPin.imageFile
					.getSq140Origin());
			// The link is built from the pin id.
			bundle.putString("targetUrl", "http://photoboard.example/pins/"
					+ mPin.pinid);
			bundle.putString("appName", "图集网");
			
			Tencent tence = Tencent.createInstance("YOUR_QQ_APP_ID", mAct);
			
			tence.shareToQQ(mAct, bundle, new IUiListener() {

				@Override
				public void onComplete(Object response) {
				}

				@Override
				public void onError(UiError err) {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Runs the task synchronously on the calling thread.
	 */
	public static void shareToQQ(Activity act, Pin mSharePin) {
		new ShareTask(act, mSharePin).run();
	}

	static class TencentToken {
		String mOpenId;
		String mAccessToken;
		String mExpiresIn;

		/**
		 * Returns null for null input. Otherwise all three fields are assigned, even when their
		 * keys are absent.
		 */
		public static TencentToken parse(JSONObject job) {
			if (job == null)
				return null;
			TencentToken ttoken = new TencentToken();
			JSONHelp jhelp = new JSONHelp(job);
			ttoken.mOpenId = jhelp.getStringDefault("openid");
			ttoken.mAccessToken = jhelp.getStringDefault("access_token");
			ttoken.mExpiresIn = jhelp.getStringDefault("expires_in");
			return ttoken;
		}
	}
}
