package com.ixsatix.module.ttxs.webview.web.webfragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.uikit.titleview.TitleBarView;
import com.ixsatix.module.ttxs.webview.loader.UrlLoader;
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge;
import com.ixsatix.module.ttxs.webview.view.LoadingStatusView;
import com.ixsatix.module.ttxs.webview.view.MyWebView;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.webview.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.core.AppStateManager;
import com.ixsatix.foundations.uikit.refreshlayout.HlgRefreshLayout;
import titlebar.TitleBar;
import org.greenrobot.eventbus.EventBus;
import app.common.log.AppLogger;
import navigation.BackEvent;
import share.ShareDialog;
import sourceurl.SourceUrlManager;
import app.common.toast.ToastUtils;

/**
 * 封装UI部分的web容器
 */

public class MyUiWebFragment extends BaseWebFragment implements View.OnClickListener {

	/**
	 * Argument keys read by initData; the MyWebFragment factories fill them.
	 */
	public final static String ARG_WEB_URL = "web_url";
	public final static String ARG_TITLE = "title";
	public final static String ARG_LOGIN_AUTO_REFRESH = "login_auto_refresh";

	public final static String ARG_SHOW_TITLE = "show_title";
	public final static String ARG_SHOW_SHARE = "show_share";
	/**
	 * 横竖屏
	 */
	public final static String ARG_SENSOR_ORIENTATION = "sensor_orientation";
	public final static String ARG_WEB_SOURCE_URL = "web_source_url";
	private final static String TAG = "MyUiWebFragment";

	protected WebView mWebView;
	protected String mArgUrl;
	protected String mArgTitle;

	protected String mOriginaParam;
	protected ShareDialog mShareDialog;

	/**
	 * Share payload used by the copy button (its redirect_url field) and by the share actions;
	 * while it is null, the copy button does nothing.
	 */
	protected JSONObject mShareJson;
	protected boolean isArgShowTitle;
	/**
	 * Starts as true only so that initData reads the argument; initData then replaces it with
	 * ARG_SHOW_SHARE, which defaults to false.
	 */
	protected boolean isArgShowShare = true;

	protected String mOriginalTitle;
	protected TextView titleView;

	protected ImageView iv_title_left;
	protected ImageView iv_title_right;
	protected TitleBarView mTitleBarLayoutView;
	protected LoadingStatusView mLoadingStatusView;

	private HlgRefreshLayout mRefreshLayout;


	/**
	 * 加载失败时使用资源文件拦截请求
	 */
	protected String mSourceUrl;
	/**
	 * Defaults to true, both here and when the argument is absent.
	 */
	protected boolean isLoginAutoRefresh = true;

	public MyUiWebFragment() {
	}

	/**
	 * Returns true here, so the bridge script is injected on page start, progress and finish, and
	 * addJavascriptInterface is skipped; subclasses may override this to swap the two.
	 */
	protected boolean isJsBridgeEnable() {
		return true;
	}

	/**
	 * 创建 WebView
	 */
	private void createWebView(View view) {
		// If constructing the WebView throws, a toast is shown and mWebView stays null, which
		// getWebView then returns.
		try {
			mWebView = new MyWebView(getActivity());
		} catch (Exception ex) {
			ToastUtils.show(IxsatixApplication.getContext(), R.string.web_view_uninstalled);
			return;
		}
		mWebView.setScrollBarSize(0);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		RelativeLayout rl_webView = view.findViewById(R.id.rl_webView);
		// Index 0 puts the WebView beneath any other children of rl_webView. addView gives it
		// RelativeLayout params, so the cast holds and the params can be resized to fill the
		// parent.
		rl_webView.addView(mWebView, 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		mWebView.setLayoutParams(params);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Does nothing when there are no arguments or the URL is empty, leaving mArgUrl null and
		// every flag at its default.
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(ARG_WEB_URL))) {
			mArgUrl = getArguments().getString(ARG_WEB_URL);

			if (EnvironmentManager.getInstance().isTestEnvironment() && AppStateManager.getInstance().isWebCanaryOpen() && mArgUrl.startsWith("http") &&
					!mArgUrl.contains("canary_force=")) {
				if (mArgUrl.contains("?")) {
					mArgUrl += "&canary_force=ture";
				} else
					mArgUrl += "?canary_force=ture";
			}
			// Takes the pending source URL from the shared SourceUrlManager and clears it there,
			// so it belongs to this instance alone; onBaseReceivedError uses it as the fallback.
			mSourceUrl = SourceUrlManager.getInstance().sourceUrl;
			SourceUrlManager.getInstance().sourceUrl = "";


			mArgTitle = getArguments().getString(ARG_TITLE);
			isLoginAutoRefresh = getArguments().getBoolean(ARG_LOGIN_AUTO_REFRESH, true);
			String[] arrs = mArgUrl.split("\\?");
			if (arrs.length > 1) {
				mOriginaParam = arrs[1];
			}
			isArgShowTitle = getArguments().getBoolean(ARG_SHOW_TITLE, false);
			if (isArgShowShare) {
				isArgShowShare = getArguments().getBoolean(ARG_SHOW_SHARE, false);
			}

			AppLogger.info(TAG, "initData() - mArgUrl = " + mArgUrl + ","
					+ "\n mArgTitle = " + mArgTitle + "," +
					"\n isArgShowShare = " + isArgShowShare + "," +
					"\n isArgShowTitle = " + isArgShowTitle);

		}
	}

	/**
	 * 下拉刷新
	 */
	private void initRefreshLayout(View view) {
		mRefreshLayout = view.findViewById(R.id.refreshLayout_web);
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setEnableLoadMore(false);
		// Refresh is disabled both before and after the listener is attached;
		// setWebViewRefreshable turns it on. A refresh reloads the current mArgUrl when the
		// network is up; otherwise it ends at once so the spinner does not hang.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
					loadUrl();
				} else {
					mRefreshLayout.finishRefresh();
				}
			}
		});
		mRefreshLayout.setEnableRefresh(false);
	}


	/**
	 * 分享
	 */
	private void initShareDialog2() {
		// Builds the share panel view and wraps it in a ShareDialog; after a copy, the copy button
		// is swapped for the done image.
		View shareView = LayoutInflater.
				from(getActivity()).inflate(R.layout.dialog_pgc_share, null);
		shareView.findViewById(R.id.rl_relay).setVisibility(View.VISIBLE);
		shareView.findViewById(R.id.btn_cancle).setVisibility(View.GONE);
		shareView.findViewById(R.id.btn_copy).setVisibility(View.VISIBLE);
		shareView.findViewById(R.id.img_finish).setVisibility(View.GONE);
		shareView.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mShareJson) {
					try {
						// A missing redirect_url throws JSONException, which is only printed, so
						// nothing is copied and the buttons stay as they are.
						final String url = mShareJson.getString("redirect_url");
						ClipboardManager cm =
								(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText("" + url);

						ToastUtils.show(getContext(), R.string.web_copy_to_panel);
						shareView.findViewById(R.id.img_finish).setVisibility(View.VISIBLE);
						shareView.findViewById(R.id.btn_copy).setVisibility(View.GONE);
					} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	});
		//	朋友圈分享
		shareView.findViewById(R.id.ll_share_moments).setOnClickListener(this);
		//微信
		shareView.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
		//微博
		shareView.findViewById(R.id.ll_share_sina).setOnClickListener(this);
		//QQ
		shareView.findViewById(R.id.ll_share_qq).setOnClickListener(this);
		//QQ空间
		shareView.findViewById(R.id.ll_share_zone).setOnClickListener(this);
		//举报
		shareView.findViewById(R.id.ll_share_report).setOnClickListener(this);
		//取消
		shareView.findViewById(R.id.btn_cancle).setOnClickListener(this);
		//补空
		if (mShareDialog == null) {
			// The dialog is created only when none exists, so on a repeated call the first dialog
			// is kept and the new view goes unused.
			mShareDialog = new ShareDialog(getActivity(), shareView);
		}
	}

	/**
	 * 状态管理
	 */
	private void initStatusView() {
		mLoadingStatusView.setLoadingFrameImage(R.array.refreshing_arrays);
		mLoadingStatusView.setErrorText(getString(R.string.web_load_refresh));
		mLoadingStatusView.setErrorContent(getString(R.string.history_load_failed));
		mLoadingStatusView.setErrorImage(R.drawable.ic_status_view_error);
		mLoadingStatusView.setNetErrorText(getString(R.string.web_load_refresh));
		mLoadingStatusView.setNetErrorContent(getString(R.string.network_error));
		mLoadingStatusView.setNetErrorImage(R.drawable.ic_status_view_neterror);
		// The retry action of the status view starts the refresh layout's auto refresh, whose
		// listener reloads the URL.
		mLoadingStatusView.setOnRefreshClickListener(new LoadingStatusView.OnRefreshClickListener() {
			@Override
			public void onRefresh() {
				mRefreshLayout.autoRefresh();
			}
		});
	}

	/**
	 * 初始化集成TitleBar
	 */
	protected void initTitle() {
		FragmentActivity activity = getActivity();
		// The title setup runs only inside a IxsatixActivity. The activity's own bar is hidden in
		// favour of this one. In any other host, titleView and the icons stay null.
		if (activity instanceof IxsatixActivity) {
			IxsatixActivity ixsatixActivity = (IxsatixActivity) activity;
			TitleBar titleBar1 = ixsatixActivity.getTitleBar();
			if (titleBar1 != null) {
				titleBar1.setTitleBarVisible(false);
			}
			TitleBar titleBar = mTitleBarLayoutView;
			titleBar.setDividerVisible(false);
			// The in-page bar is shown only when ARG_SHOW_TITLE was true, which defaults to false.
			titleBar.setTitleBarVisible(isArgShowTitle);
			titleView = mTitleBarLayoutView.getTitleView();
			iv_title_left = mTitleBarLayoutView.getLeftIconView();
			iv_title_left.setImageResource(R.drawable.ic_back_black);
			titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the host's class name contains MainPadActivity, back is posted as a
					// BackEvent on the EventBus instead of calling the activity's back press.
					if (isMainPadActivity()) {
						EventBus.getDefault().post(new BackEvent(2));
					} else {
						getActivity().onBackPressed();
					}
				}
			});
			iv_title_right = mTitleBarLayoutView.getCustomRightIconView();
			// The argument title is kept as the original and shown at once; page-finished
			// callbacks may later replace the displayed text.
			mOriginalTitle = mArgTitle;
			titleView.setText(mOriginalTitle);
			// With sharing on, the right icon opens the bridge's share dialog, not mShareDialog;
			// otherwise the icon is hidden.
			if (isArgShowShare) {
				titleBar.setRightIcon(R.drawable.icon_pgc_share);
				titleBar.setCustomRightIconViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShareDialog();
					}
				});
			} else {
				titleBar.getCustomRightIconView().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are parsed before any view exists, so initTitle and loadUrl can rely on
		// mArgUrl, mArgTitle and the flags.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_web, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must exist before initWebView, since loading needs mWebView.
		initViews(view, savedInstanceState);
		initWebView();
	}

	/**
	 * Order matters: both views are looked up before initStatusView and initTitle use them, and
	 * mRefreshLayout is set up before the status view's retry can call it. The screen starts in
	 * the LOADING state.
	 */
	private void initViews(View view, @Nullable Bundle savedInstanceState) {
		mLoadingStatusView = view.findViewById(R.id.mLoadingStatusView);
		mTitleBarLayoutView = view.findViewById(R.id.layout_titlebarview);
		createWebView(view);
		initStatusView();
		initRefreshLayout(view);
		initTitle();
		initShareDialog2();
		mLoadingStatusView.setViewState(LoadingStatusView.ViewState.LOADING);
	}


	/**
	 * 配置webview 并加载到URL地址上
	 */
	private void initWebView() {
		super.initBaseWebView();
		// With the bridge disabled, the subclass hook adds its own JavaScript interface before the
		// first load.
		if (!isJsBridgeEnable()) {
			addJavascriptInterface();
		}
		loadUrl();
	}


	@Override
	public void onDestroy() {
		// The WebView is destroyed and the dialog dismissed in onDestroy, not when the view is
		// destroyed; the fields are nulled so that later callbacks see null.
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		if (mShareDialog != null) {
			mShareDialog.dismiss();
			mShareDialog = null;
		}
	}


	/**
	 * Empty hook, called only when isJsBridgeEnable returns false.
	 */
	protected void addJavascriptInterface() {
	}

	private void showShareDialog() {
		ShadowManager.get(ShadowWebViewBridge.class).showShareDialog(mArgUrl, mArgTitle, mShareJson, getActivity());
	}

	public HlgRefreshLayout getRefreshLayout() {
		return mRefreshLayout;
	}

	/**
	 * Does nothing before onViewCreated, while the refresh layout does not exist yet.
	 */
	public void setWebViewRefreshable(boolean refreshable) {
		if (mRefreshLayout != null) {
			mRefreshLayout.setEnableRefresh(refreshable);
		}
	}

	@Override
	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void receivedTitle(String mArgTitle) {
		// Keeps the first non-empty title: a received title is stored only when it is non-empty
		// and no title is held yet.
		if (TextUtils.isEmpty(mArgTitle) || !TextUtils.isEmpty(this.mArgTitle))
			return;
		this.mArgTitle = mArgTitle;
	}


	/**
	 * Loads the current mArgUrl into mWebView through UrlLoader; refresh, initWebView and the
	 * error fallback all go through here.
	 */
	public void loadUrl() {
		UrlLoader.INSTANCE.loadUrl(mWebView, mArgUrl);
	}

	/**
	 * mArgUrl is replaced first, so later refreshes and share actions use the new URL.
	 */
	public void loadUrl(String url) {
		this.mArgUrl = url;
		loadUrl();
	}


	/**
	 * 根据页面状态处理对应逻辑
	 */
	@Override
	public void onBaseUpdateUIWhenPageFinished(WebView view, String url) {
		// Ignores callbacks that arrive after onDestroy has cleared the WebView.
		if (getWebView() == null) {
			return;
		}

		// Tracks the finished URL so that refresh and sharing follow in-page navigation.
		mArgUrl = url;

		// Stores the page title unless it is empty, starts with http or file, or is only a
		// left-to-right mark (U+200E).
		if (!TextUtils.isEmpty(view.getTitle())
				&& !view.getTitle().startsWith("http") && !view.getTitle().startsWith("file") && !view.getTitle().equals("\u200e")) {
			mArgTitle = view.getTitle();
		}
		if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().startsWith("http") && !TextUtils.isEmpty(mArgUrl)
				&& !view.getTitle().equals("\u200e") && !mArgUrl.contains(view.getTitle())) {
			if (titleView != null)
				titleView.setText(view.getTitle());
		}
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.finishRefresh();
		}
		if (isJsBridgeEnable()) {
			((MyWebView) getWebView()).loadJavascriptBridge();
		}
	}

	@Override
	public void onBaseReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		if (StringUtils.isNotEmpty(failingUrl) && failingUrl.startsWith("file://")) {
			AppLogger.info(TAG, "onBaseConfigTopBarShowWhenPageStarted() - url = " + failingUrl);
			String queryStr = null;
			if (failingUrl.contains("?")) { //匹配query
				queryStr = failingUrl.substring(failingUrl.indexOf("?"), failingUrl.length());
				AppLogger.info(TAG, "onBaseConfigTopBarShowWhenPageStarted() - queryStr = " + queryStr
						+ ", index = " + failingUrl.indexOf("?") + " , size = " + failingUrl.length());
			} else if (failingUrl.contains("#")) { //匹配hash
				queryStr = failingUrl.substring(failingUrl.indexOf("#"), failingUrl.length());
				AppLogger.info(TAG, "onBaseConfigTopBarShowWhenPageStarted() - queryStr = " + queryStr);
			}
			if (StringUtils.isNotEmpty(queryStr)) {
				failingUrl = failingUrl.replace(queryStr, "");
				AppLogger.info(TAG, "onBaseConfigTopBarShowWhenPageStarted() - replace = " + failingUrl);
			}
			// When the local file is missing and initData captured a source URL, the resolved
			// source URL plus the suffix is loaded.
			File file = new File(failingUrl.substring("file://".length()));
			if (!file.exists() && StringUtils.isNotEmpty(mSourceUrl)) {
				String newUrl = SourceUrlManager.getInstance().resolveUrl(mSourceUrl);
				if (StringUtils.isNotEmpty(queryStr))
					newUrl += queryStr;
				AppLogger.info(TAG, "onBaseConfigTopBarShowWhenPageStarted() - newUrl = " + newUrl);
				// Skips the reload when the fallback equals the URL that is already current.
				if (StringUtils.isNotEmpty(newUrl) && !newUrl.equals(mArgUrl)) {
					loadUrl(newUrl);
				}
			}
		} else {
			mLoadingStatusView.setViewState(LoadingStatusView.ViewState.ERROR);
		}
	}


	@Override
	public void onBaseWebPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
		// The bridge is injected before the base class handles the start event.
		if (isJsBridgeEnable() && getWebView() instanceof MyWebView) {
			((MyWebView) getWebView()).loadJavascriptBridge();
		}
		super.onBaseWebPageStarted(view, url, favicon);
	}


	//进行WebView的设置与配置
	@Override
	public void onBaseProgressChangedInit() {
		if (isJsBridgeEnable()) {
			if (getWebView() instanceof MyWebView) {
				MyWebView myWebView = (MyWebView) getWebView();
				myWebView.loadJavascriptBridge();
			}
		}
		super.onBaseProgressChangedInit();
	}

	@Override
	public void onClick(View v) {
		// Each share target passes its own channel number to shareArticle, from 1 for moments
		// through 5 for zone, in the order of these branches.
		if (v.getId() == R.id.ll_share_moments) {
			ShadowManager.get(ShadowWebViewBridge.class).shareArticle(getActivity(), mShareJson, mArgTitle, mArgUrl, 1);
		} else if (v.getId() == R.id.ll_share_wechat) {
			ShadowManager.get(ShadowWebViewBridge.class).shareArticle(getActivity(), mShareJson, mArgTitle, mArgUrl, 2);
		} else if (v.getId() == R.id.ll_share_sina) {
			ShadowManager.get(ShadowWebViewBridge.class).shareArticle(getActivity(), mShareJson, mArgTitle, mArgUrl, 3);
		} else if (v.getId() == R.id.ll_share_qq) {
			ShadowManager.get(ShadowWebViewBridge.class).shareArticle(getActivity(), mShareJson, mArgTitle, mArgUrl, 4);
		} else if (v.getId() == R.id.ll_share_zone) {
			ShadowManager.get(ShadowWebViewBridge.class).shareArticle(getActivity(), mShareJson, mArgTitle, mArgUrl, 5);
		} else if (v.getId() == R.id.ll_share_report) {
			// Reporting needs a logged-in user; otherwise the login page opens and the method
			// returns before the dialog is dismissed.
			if (!ShadowManager.getUserBridge().isLogin()) {
				ShadowManager.get(ShadowWebViewBridge.class).openLoginRegisterPage(getActivity(), "网页内分享");
				return;
			} else {
				ShadowManager.getIxsatixPlatformBridge().startPgcReportActivity(getActivity(), ShadowManager.getIxsatixPlatformBridge().getArticleId(),
						"article");
			}
		} else if (v.getId() == R.id.btn_cancle) {
			if (mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			}
		}
		// After every handled click except the login redirect, an open share dialog is closed.
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
	}

	private boolean isMainPadActivity() {
		// Matches on a substring of the class name, so any activity whose class name contains
		// MainPadActivity counts.
		if (getActivity().getClass().getName().contains("MainPadActivity")) {
			return true;
		}
		return false;
	}
}
