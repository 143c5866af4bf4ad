/*
 * Shows a social-network login page in a WebView, using a URL passed in the launching Intent under
 * the "url" extra. onCreate sets the title and back button, then sends the URL through an async
 * task so the page loads in onPostExecute. The WebViewClient shows a spinning indicator while
 * pages load. It also catches the app callback URL, parses a token from it and logs in through the
 * API helper. On success it opens the main screen or the profile-completion screen, depending on
 * the user's e-mail, and closes itself.
 */
package com.huaban.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.AuthToken;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.view_webview)
public class LoginSnsActivity extends BottomInHBActivity {

	/**
	 * The URL travels as the "url" extra, and onCreate reads that same key back, so the two must
	 * stay in step.
	 */
	public static void show(Context ctx, String url) {
		Intent intent = new Intent(ctx, LoginSnsActivity.class);
		intent.putExtra("url", url);

		animShow(ctx, intent);
	}

	@InjectView(R.id.webview)
	WebView mWebView;

	@InjectView(R.id.img_loading)
	ImageView mImgLoading;
	@InjectView(R.id.tv_loading)
	TextView mTvLoading;

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.btn_left)
	Button mBtnLeft;
	
	String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTvTitle.setText(getResources().getString(R.string.login_sns_title));
		mBtnLeft.setOnClickListener(mFinishListener);
		mUrl = getIntent().getStringExtra("url");

		new WebViewTask().execute(mUrl);

		MainActivity.finish(getThis());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The callback below looks up "GuideActivity" under this same key to finish that screen,
		// so the entry is dropped once this screen is gone.
		getAppContext().remove("GuideActivity");
	}

	private class WebViewTask extends SimpleAsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The background step returns the URL unchanged; the task only moves the load to
			// onPostExecute.
			return params[0];
		}

		// The WebView takes calls on the UI thread alone, so it is set up and loaded here.
		@Override
		protected void onPostExecute(String url) {
			super.onPostExecute(url);
			try {
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setSupportZoom(false);
				mWebView.getSettings().setBuiltInZoomControls(false);
				// Keeps the WebView from storing passwords typed into the login form.
				mWebView.getSettings().setSavePassword(false);
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				mWebView.setWebViewClient(wvc);
				HBLog.i("webview url :" + url);
				mWebView.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private WebViewClient wvc = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mImgLoading.setVisibility(View.VISIBLE);
			// Each page start restarts the animation and onPageFinished clears it, so a chain of
			// redirects shows it once per page.
			mImgLoading.startAnimation(AnimationUtils.loadAnimation(getThis(), R.anim.anim_cycle_line));

			mTvLoading.setText(getResources().getString(R.string.login_sns_progress_bg_text));
			mTvLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mImgLoading.clearAnimation();
			mImgLoading.setVisibility(View.GONE);
			mTvLoading.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isHandle = false;

			// the SNS login redirects to this callback with the token in the URL
			if (url.startsWith("huaban://android/callback")) {
				AuthToken auth = AuthToken.parseUrl(url);

				getAppContext().getHBAPIHelper().loginBySns(auth, new OnRequestListener() {

					@Override
					public void onFailed(APIException exp) {
						// A failed login is only logged, and this screen stays open on the login
						// page.
						if (exp != null) {
							exp.printStackTrace();
						}
					}

					@Override
					public void onCompleted(Object... ob) {
						// A null or empty e-mail both fall through to the profile-completion
						// branch.
						if (getCurrentUser() != null && getCurrentUser().email != null && !getCurrentUser().email.equals("")) {
							getAppContext().setAppLoaded();

							Activity act = (Activity) getAppContext().getObject("GuideActivity");
							if (act != null) {
								act.finish();
							}

							HuaBanToast.showQuickToast(getApplicationContext(), getResources().getString(R.string.login_sns_login_success));
							
							MainActivity.show(getThis());
						} else {
							// user has no e-mail yet, ask to complete the profile
							HuaBanToast.showQuickToast(getApplicationContext(), getResources().getString(R.string.login_sns_login_success_complete_info));

							GuideCompleteInfoActivity.show(getThis());
						}

						// Runs in both branches, after the next screen has been started.
						finish();
					}
				});

				// Returning true stops the WebView from trying to load the custom-scheme callback
				// URL itself.
				isHandle = true;
			} else {
				// Other URLs get the default answer, which lets the WebView load them as normal.
				isHandle = super.shouldOverrideUrlLoading(view, url);
			}
			return isHandle;
		}
	};

}
