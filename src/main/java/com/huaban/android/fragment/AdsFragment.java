/*
 * Shows a web page in a WebView, taking its URL from the fragment arguments and appending the
 * device UUID when the URL ends in "uuid=". The WebViewClient turns links under the app's own
 * scheme into fragment navigation and hands ".apk" links to the system. Between page start and
 * finish it shows a loading label and a spinning image. The load itself is posted through
 * WebViewTask.
 */
package com.huaban.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.kit.DeviceUuidFactory;
import com.huaban.android.kit.SimpleAsyncTask;

public class AdsFragment extends HBFragment {
	
	WebView mWebView;
	TextView mTvTitle, mTvLoading;
	ImageView mImgLoading;
	String mUrl;
	
	public static AdsFragment newInstance(String url) {
		AdsFragment framgent = new AdsFragment();
		Bundle b = new Bundle();
		b.putSerializable("url", url);
		framgent.setArguments(b);
		return framgent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUrl = getArguments().getString("url");
			checkUUIDParams(getRefAct());
		}
	}

	private void checkUUIDParams(Context ctx) {
		// For a URL ending in "?uuid=", the string form of the device UUID is appended as the
		// parameter value. Other URLs are left unchanged.
		if (mUrl.endsWith("uuid=")) {
			DeviceUuidFactory factory = new DeviceUuidFactory(ctx);
			mUrl =  mUrl + factory.getDeviceUuid().toString();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so the fragment manager attaches it itself.
		View view = inflater.inflate(R.layout.view_webview, null);
		mWebView = (WebView) view.findViewById(R.id.webview);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvLoading = (TextView) view.findViewById(R.id.tv_loading);
		mImgLoading = (ImageView) view.findViewById(R.id.img_loading);
		
		mTvTitle.setText("花瓣");
		
		view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		
		// Cached copies are used even when expired. The network is used only when nothing is
		// cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebView.setWebViewClient(wvc);
		
		new WebViewTask().execute(mUrl);
		return view;
	}
	
	private WebViewClient wvc = new WebViewClient() {

		static final String Scheme = "huaban://mobile/";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled;
			if (url.startsWith(Scheme)) {
				String params = url.substring(Scheme.length());
				String[] strs = params.split("/");
				final String id = strs.length > 1 ? strs[1] : null;
				if (params.startsWith("pins")) {
					final AragsOfReplace args = new AragsOfReplace(true, 
							FragmentFactory.FragmentType.DetailPin, ActionOfReplace.Nil, id);
					MainActivity.add(getRefAct(), args);
				} else if (params.startsWith("boards")) {
					final AragsOfReplace args = new AragsOfReplace(true, 
							FragmentFactory.FragmentType.BoardDetail, ActionOfReplace.Itself, id);
					MainActivity.add(getRefAct(), args);
				} else if (params.startsWith("users")) {
					final AragsOfReplace args = new AragsOfReplace(true, 
							FragmentFactory.FragmentType.UserDetail, ActionOfReplace.Itself, id);
					MainActivity.add(getRefAct(), args);
				}
				handled = true;
			} else if (url.toLowerCase().endsWith(".apk")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				handled = true;
			} else {
				handled = super.shouldOverrideUrlLoading(view, url);
			}
			return handled;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mTvTitle.setText(view.getTitle());
			mTvLoading.setText("精彩载入中...");
			mTvLoading.setVisibility(View.VISIBLE);
			mImgLoading.setVisibility(View.VISIBLE);
			mImgLoading.startAnimation(AnimationUtils.loadAnimation(getRefAct(), R.anim.anim_cycle_line));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mTvTitle.setText(view.getTitle());
			mTvLoading.setVisibility(View.GONE);
			// The animation is cleared before the image is hidden, so it stops rather than running
			// on a gone view.
			mImgLoading.clearAnimation();
			mImgLoading.setVisibility(View.GONE);
		}

	};

	// The WebView takes calls on the UI thread alone, so the page is loaded in onPostExecute.
	private class WebViewTask extends SimpleAsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// There is no background work here: the URL passes through unchanged to onPostExecute.
			return params[0];
		}

		@Override
		protected void onPostExecute(String url) {
			// Any exception from loadUrl is printed and swallowed.
			try {
				mWebView.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
