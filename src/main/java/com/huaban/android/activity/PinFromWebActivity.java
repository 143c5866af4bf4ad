package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.PinActivity.PinType;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.SimpleAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_pin_from_web)
public class PinFromWebActivity extends BottomInHBActivity {

	@InjectView(R.id.webview_pin_from_web)
	WebView mWebView;
	@InjectView(R.id.et_pin_from_web)
	EditText mEtPinFromWeb;
	@InjectView(R.id.ibtn_pre)
	ImageButton mIBtnBack;
	@InjectView(R.id.ibtn_next)
	ImageButton mIBtnForward;
	@InjectView(R.id.btn_pin)
	Button mBtnPin;
	@InjectView(R.id.pb_wait)
	ProgressBar mPBWait;

	String mUrl;

	WebViewTask mTask;

	public static void show(Context ctx, String url) {
		Intent intent = new Intent(ctx, PinFromWebActivity.class);
		intent.putExtra("url", url);
		PinFromWebActivity.animShow(ctx, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isFirst = ConfigUtils.readBoolean(getThis(), "is_pfw_first", true);
		if (isFirst) {
			final ViewStub vs = (ViewStub) findViewById(R.id.viewstub_guide_pin_from_web);
			vs.inflate();
			findViewById(R.id.layout_viewstub_guide).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writing the flag before hiding the guide keeps it hidden on later launches.
					ConfigUtils.writeBoolean(getThis(), "is_pfw_first", false);
					vs.destroyDrawingCache();
					vs.setVisibility(View.GONE);
				}
			});
		}

		findViewById(R.id.btn_left).setOnClickListener(mFinishListener);
		mBtnPin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = mEtPinFromWeb.getText().toString();
				if (url != null && !url.equals("")) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					mTask = new WebViewTask();
					mTask.execute(url);
				}
			}
		});

		mEtPinFromWeb.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

				// GO on the keyboard hides it and runs the same path as the pin button. Returning
				// false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PinFromWebActivity.this.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					mBtnPin.performClick();
				}
				return false;
			}
		});

		mIBtnForward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});

		mIBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});

		// Shared text replaces the "url" extra when the intent is ACTION_SEND and carries
		// EXTRA_TEXT. A non-null address is loaded at once by simulating a pin click.
		mUrl = getIntent().getStringExtra("url");
		Intent intent = getIntent();
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				mUrl = extras.getString(Intent.EXTRA_TEXT);
			}
		}
		if (mUrl != null) {
			mEtPinFromWeb.setText(mUrl);
			mBtnPin.performClick();
		}
	}

	/**
	 * Sets up the WebView and loads params[0] on the UI thread, the only one that the WebView takes
	 * calls on. Any exception is printed and dropped.
	 */
	private class WebViewTask extends SimpleAsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(String url) {
			try {
				// JavaScript must be enabled for the script injected on page finish to run.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setSupportZoom(false);
				mWebView.getSettings().setBuiltInZoomControls(false);
				mWebView.getSettings().setSavePassword(false);
				mWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);

				WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						mPBWait.setVisibility(View.VISIBLE);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// After hiding the spinner, the script calls showValidImages if
						// window.__huaban already has it. Otherwise it appends a script tag whose
						// query value is Math.floor(now/1E7), which changes once every 10^7
						// milliseconds, so repeated loads within that span request the same
						// address.
						mPBWait.setVisibility(View.INVISIBLE);
						// Inject the bookmarklet script that lists the page's images
						mWebView.loadUrl("javascript:void(function(d,a,c,b){a[c]&&typeof a[c].showValidImages=='function'?a[c].showValidImages():"
								+ "(b=a.createElement('script'),b.id='huaban_script',b.setAttribute('charset','utf-8')"
								+ ",b.src='https://pins.example/js/pinmarklet_ios.js?'+Math.floor(+new Date/1E7),a.body.appendChild(b))}(window,document,'__huaban'));");
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Intercept the bookmarklet result and pin the chosen image
						if (url.startsWith("http://pins.example/bookmarklet/?") || url.startsWith("http://pins.example/login")) {
							// The address is split on & and each piece is URL-decoded. A piece
							// that then starts with the bookmarklet media= prefix gives the image
							// address, and each such piece opens its own PinActivity.
							String[] strs = url.split("&");
							for (String str : strs) {
								try {
									String item = URLDecoder.decode(str, "UTF-8");
									if (item.startsWith("http://pins.example/bookmarklet/?media=")) {
										String img_url = item.substring("http://pins.example/bookmarklet/?media=".length());
										ArgsPin args = new ArgsPin(PinType.PinFromWeb, img_url, null, null);
										PinActivity.show(getAct(), args);
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

							// Returning true keeps the WebView from loading a matched address; a
							// login address is consumed this way without opening PinActivity.
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				};

				mWebView.setWebViewClient(wvc);
				mWebView.loadUrl(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
