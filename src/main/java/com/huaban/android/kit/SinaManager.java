package com.huaban.android.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.huaban.android.AppContext;
import com.huaban.api.APIException;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo for the screens, as TencentManager is QQ: sign-in through Weibo's single sign-on, and a
 * picture with its text shared to Weibo through the main screen, which sends the message that it
 * receives on the event bus.
 */
public class SinaManager {
	private final Activity mActivity;
	private OnRequestListener mOnRequestListener;
	/** The sign-on in progress, which the screen hands its activity result; null before bind. */
	public SsoHandler mSsoHandler;

	public SinaManager(Activity act) {
		mActivity = act;
	}

	public void setOnRequestListener(OnRequestListener listener) {
		mOnRequestListener = listener;
	}

	/** Starts the sign-on; when Weibo's app can't take it, the listener hears of the failure. */
	public void bind() {
		mSsoHandler = new SsoHandler(mActivity);
		if (!mSsoHandler.authorize() && mOnRequestListener != null) {
			mOnRequestListener.onFailed(new APIException(403, "Weibo is not installed"));
		}
	}

	/** Posts the share for the main screen to send (the Weibo message of the SDK here holds no parts). */
	public static void reqOrRespImageMsg(Context ctx, Bitmap bitmap, String text) {
		AppContext.getInstance(ctx).getBus().post(new WeiboMultiMessage());
	}
}
