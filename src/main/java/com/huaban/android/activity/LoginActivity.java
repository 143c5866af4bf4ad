/*
 * Login screen offering username/password sign-in and four social sign-ins. Password login runs
 * LoginTask in the background behind a progress dialog. Weibo and QQ start their SDK managers,
 * whose success handlers show a toast and finish this screen. Renren and Douban request an OAuth
 * URL and open it in LoginSnsActivity. After a successful password login, the launch type read
 * from the intent decides whether to open the main screen and close the guide activity stored in
 * AppContext.
 */
package com.huaban.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huaban.android.AppContext;
import com.huaban.android.AppException;
import com.huaban.android.R;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.android.kit.SinaManager;
import com.huaban.android.kit.TencentManager;
import com.huaban.android.kit.VerifyHelper;
import com.huaban.android.widget.CustomPrsDialog;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.SNSType;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BottomInHBActivity {

	@InjectView(R.id.ibtn_signin_weibo)
	ImageButton mIBtnWeibo;
	@InjectView(R.id.ibtn_signin_qq)
	ImageButton mIBtnQQ;
	@InjectView(R.id.ibtn_signin_renren)
	ImageButton mIBtnRenren;
	@InjectView(R.id.ibtn_signin_douban)
	ImageButton mIBtnDouban;
	@InjectView(R.id.tv_forget_password)
	TextView mTvResetPassword;
	@InjectView(R.id.btn_login)
	Button mBtnLogin;

	@InjectView(R.id.et_username)
	EditText mEtUsername;
	@InjectView(R.id.et_password)
	EditText mEtPassword;

	SinaManager mSinaMan;
	TencentManager mTencentMan;

	CustomPrsDialog mPd;

	/**
	 * Read from the "type" extra in onCreate; it is null if the extra is absent, and LoginTask
	 * then takes the same branch as FromMain.
	 */
	LoginActivityType mType;
	
	/**
	 * Passed as a Serializable extra; Java deserializes an enum to its existing constant, so the
	 * == check in LoginTask works.
	 */
	public static enum LoginActivityType {
		FromGuide, FromMain;
	}

	/**
	 * Equivalent to show(ctx, LoginActivityType.FromMain).
	 */
	public static void showFromMain(Context ctx) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		intent.putExtra("type", LoginActivityType.FromMain);
		animShow(ctx, intent);
	}
	
	public static void show(Context ctx, LoginActivityType type) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		intent.putExtra("type", type);
		animShow(ctx, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Sina manager is created here, and getSinaMan reuses it; the Tencent manager is
		// created by getTencentMan further down in this method.
		mSinaMan = new SinaManager(this);

		mType = (LoginActivityType) getIntent().getSerializableExtra("type");

		mIBtnWeibo.setOnClickListener(mSnsLoginListener);
		mIBtnQQ.setOnClickListener(mSnsLoginListener);
		mIBtnRenren.setOnClickListener(mSnsLoginListener);
		mIBtnDouban.setOnClickListener(mSnsLoginListener);

		mTvResetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetPasswordActivity.show(getAct());
			}

		});

		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so leading or trailing spaces in the password are
				// dropped before login.
				String username = mEtUsername.getText().toString().trim();
				String password = mEtPassword.getText().toString().trim();
				if (VerifyHelper.verifyString(getThis(), username, password)) {
					new LoginTask()
							.execute(new String[] { username, password });
				}
			}

		});

		// A social login success only shows a toast and finishes; unlike password login, it does
		// not check mType.
		getSinaMan().setOnRequestListener(new OnRequestListener() {

			@Override
			public void onCompleted(Object... ob) {
				HuaBanToast.showQuickToast(getThis(), "登录成功");
				finish();
			}

			@Override
			public void onFailed(APIException e) {
				HuaBanToast.showQuickToast(getThis(), "登录失败");
			}

		});

		getTencentMan().setOnRequestListener(new OnRequestListener() {

			@Override
			public void onCompleted(Object... ob) {
				HuaBanToast.showQuickToast(getThis(), "登录成功");
				finish();
			}

			@Override
			public void onFailed(APIException e) {
				HuaBanToast.showQuickToast(getThis(), "登录失败");
			}

		});

	}

	/**
	 * True when the API helper reports no logged-in user; it needs only a context, not an
	 * instance.
	 */
	public static boolean needLogin(Context ctx) {
		return !AppContext.getInstance(ctx).getHBAPIHelper().isLogin();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the entry that LoginTask reads after a login started from the guide, each time
		// this screen stops.
		AppContext.getInstance(getThis()).remove("GuideActivity");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each SDK handler receives the result only if it has been created.
		if (getSinaMan().mSsoHandler != null) {
			getSinaMan().mSsoHandler.authorizeCallBack(requestCode,
					resultCode, data);
		}
		if (getTencentMan().getTencent() != null) {
			getTencentMan().getTencent()
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	View.OnClickListener mSnsLoginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SNSType type;

			// Weibo and QQ return after starting their own SDK flow. Renren and Douban go on to
			// the OAuth URL request. Any other id leaves type null.
			switch (v.getId()) {
			case R.id.ibtn_signin_weibo:
				type = SNSType.WEIBO;
				getSinaMan().bind();
				return;
			case R.id.ibtn_signin_qq:
				type = SNSType.TENCENT;
				getTencentMan().bind();
				return;
			case R.id.ibtn_signin_renren:
				type = SNSType.RENREN;
				break;
			case R.id.ibtn_signin_douban:
				type = SNSType.DOUBAN;
				break;
			default:
				type = null;
			}

			String url = AppContext.getInstance(getThis()).getHBAPIHelper()
					.getAPI().getOAuthAPI().requestToken(getThis(), type);

			LoginSnsActivity.show(getThis(), url);
			// This screen finishes right after launching the web login.
			finish();

		}

	};

	public SinaManager getSinaMan() {
		if (mSinaMan == null) {
			mSinaMan = new SinaManager(getAct());
		}
		return mSinaMan;
	}

	private TencentManager getTencentMan() {
		if (mTencentMan == null) {
			mTencentMan = new TencentManager(getAct());
		}
		return mTencentMan;
	}

	class LoginTask extends SimpleAsyncTask<String, Void, Void> {

		/**
		 * Holds the exception caught on the background thread; onPostExecute reads it on the UI
		 * thread after doInBackground returns.
		 */
		APIException mEx;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built once and reused on later attempts.
			if (mPd == null) {
				mPd = CustomPrsDialog.createDialog(getThis());
				mPd.setMessage(getResources().getString(
						R.string.login_waiting));
			}
			mPd.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The parameters arrive in the order passed to execute: username, then password.
				getAppContext().getHBAPIHelper().login(params[0], params[1]);
			} catch (APIException e) {
				e.printStackTrace();
				mEx = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mPd.dismiss();
			if (mEx != null) {
				mEx.printStackTrace();
				AppException.showAPIException(getThis(), getResources()
						.getString(R.string.login_un_ps_error));
			} else {
				// From the guide, this opens the main screen and marks the app as loaded. It then
				// finishes the activity stored in AppContext under "GuideActivity" if there is
				// one, and finally finishes this screen. From anywhere else it only finishes this
				// screen.
				if (mType == LoginActivityType.FromGuide) {
					MainActivity.show(getThis());
					getAppContext().setAppLoaded();
					Activity act = (Activity) AppContext.getInstance(getThis()).getObject("GuideActivity");
					if (act != null) {
						act.finish();
					}
					finish();
				} else {
					finish();
				}
			}
		}

	}

}
